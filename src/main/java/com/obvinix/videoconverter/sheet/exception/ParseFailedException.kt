package com.obvinix.videoconverter.sheet.exception

/**
 * Unchecked base exception that each parse failure type here extends.
 */
open class ParseFailedException(msg: String?) : RuntimeException(msg)
