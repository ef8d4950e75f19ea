package unnamed

/**
 * Output container ids 2..8 (the ones CodecMapping lists codec candidates for): file extension
 * and the name reported to analytics. Id 1 keeps the input's extension and is handled by callers.
 */
object CodecNames {
    fun extensionOf(format: Int): String = when (format) {
        2 -> "mp4"
        3 -> "3gp"
        4 -> "mkv"
        5 -> "mov"
        6 -> "wmv"
        7 -> "avi"
        8 -> "webm"
        else -> "mp4"
    }

    fun videoFormatName(format: Int): String = when (format) {
        2 -> "MP4"
        3 -> "3GP"
        4 -> "MKV"
        5 -> "MOV"
        6 -> "WMV"
        7 -> "AVI"
        8 -> "WEBM"
        else -> "NONE"
    }
}
