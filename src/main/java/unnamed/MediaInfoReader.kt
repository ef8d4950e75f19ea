package unnamed

object MediaInfoReader {
    /**
     * The number at the start of a bitrate string such as "128Kb/s" or "128k", or null.
     */
    fun parseBitrate(quality: String): Float? = Regex("\\d+(\\.\\d+)?").find(quality)?.value?.toFloat()
}
