package unnamed

/** True for a UTF-16 surrogate half (emoji beyond the BMP), an emoji symbol of the BMP, or an emoji joiner/selector. */
fun Char.isEmoji(): Boolean = isSurrogate() || code in 0x2600..0x27BF || code == 0x200D || code == 0xFE0F
