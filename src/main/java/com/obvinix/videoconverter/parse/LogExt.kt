package com.obvinix.videoconverter.parse

import unnamed.AppLogger

/** Logs the string at debug / error level, as the parse sheets write it ("...".d()). */
fun String.d() = AppLogger.d(this)

fun String.e() = AppLogger.e(this)
