package com.obvinix.videoconverter.sheet.exception

/**
 * Parse failure subtype without a message, with a protected constructor.
 */
class ParseInvalidException protected constructor() : ParseFailedException(null)
