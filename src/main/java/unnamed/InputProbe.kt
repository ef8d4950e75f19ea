package unnamed

import com.arthenica.mobileffmpeg.FFprobe

/**
 * What a conversion needs to know of its input: "1920x1080", frames per second and the codec names
 * of the first video and audio streams.
 */
class InputInfo(
    val resolution: String?,
    val frameRate: Double,
    val videoCodec: String?,
    val audioCodec: String?
)

object InputProbe {
    /**
     * Null when the file can't be read.
     */
    fun probe(path: String): InputInfo? {
        val info = FFprobe.getMediaInformation(path) ?: return null
        val video = info.streams.firstOrNull { it.type == "video" }
        val audio = info.streams.firstOrNull { it.type == "audio" }
        val resolution = if (video?.width != null && video.height != null) "${video.width}x${video.height}" else null
        // avg_frame_rate is a fraction such as "30000/1001"
        val frameRate = video?.averageFrameRate?.split('/')?.let { parts ->
            val n = parts[0].toDoubleOrNull() ?: 0.0
            val d = parts.getOrNull(1)?.toDoubleOrNull() ?: 1.0
            if (d == 0.0) 0.0 else n / d
        } ?: 0.0
        return InputInfo(resolution, frameRate, video?.codec, audio?.codec)
    }
}
