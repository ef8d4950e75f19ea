package unnamed

import com.arthenica.mobileffmpeg.FFprobe
import com.arthenica.mobileffmpeg.MediaInformation

object MediaProbe {
    /**
     * The file's media information (format is ffmpeg's demuxer name), or null when it can't be read.
     */
    fun probe(path: String?): MediaInformation? = FFprobe.getMediaInformation(path)
}
