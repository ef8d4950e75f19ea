package com.obvinix.videoconverter.parse

import unnamed.AppLogger

/** Logs this text at error level, the way the parse dialogs trace their state. */
fun String.e() = AppLogger.e(this)
