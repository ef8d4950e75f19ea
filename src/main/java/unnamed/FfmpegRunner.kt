package unnamed

import com.arthenica.mobileffmpeg.FFmpeg
import com.arthenica.mobileffmpeg.FFprobe

/**
 * Runs ffmpeg/ffprobe commands through mobile-ffmpeg; the return codes are Config's, and the output
 * of the last command is Config.getLastCommandOutput().
 */
class FfmpegRunner {
    fun executeFfmpeg(arguments: Array<String>): Int = FFmpeg.execute(arguments)

    fun executeFfprobe(arguments: Array<String>): Int = FFprobe.execute(arguments)

    companion object {
        val instance = FfmpegRunner()

        fun execute(arguments: Array<String>): Int = instance.executeFfmpeg(arguments)
    }
}
