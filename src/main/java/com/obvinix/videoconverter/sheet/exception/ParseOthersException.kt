package com.obvinix.videoconverter.sheet.exception

/**
 * Parse failure subtype that always carries a non-null message.
 */
class ParseOthersException(msg: String) : ParseFailedException(msg)
