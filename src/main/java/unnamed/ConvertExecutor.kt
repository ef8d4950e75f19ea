package unnamed

import com.arthenica.mobileffmpeg.Config
import java.io.File

/**
 * Builds the ffmpeg command of one conversion and runs it. Option value 1 (65537 for the audio
 * encoder) keeps the input's own setting; ffmpeg writes its progress to request.tag.
 */
object ConvertExecutor {
    fun execute(job: ConvertJob, outDir: String): Boolean {
        val request = job.request
        val args = arrayListOf("-y", "-i", request.inputUri)
        if (request.videoEncoder != 1) args += listOf("-c:v", CodecMapping.videoEncoderName(request.videoEncoder))
        if (request.resolution != 1) {
            args += listOf("-vf", "scale=${VideoResolution.toWidth(request.resolution)}:${VideoResolution.toHeight(request.resolution)}")
        }
        frameRate(request.frameRate)?.let { args += listOf("-r", it) }
        if (request.audioEncoder != 65537) args += listOf("-c:a", CodecMapping.audioEncoderName(request.audioEncoder))
        // any other value is the bitrate in kbit/s
        if (request.audioBitrate != 1) args += listOf("-b:a", "${request.audioBitrate}k")
        // a trial's duration is already its third (ConvertController), in ms
        if (request.enabled) args += listOf("-t", "${request.duration / 1000.0}")
        request.tag?.let { args += listOf("-progress", it) }
        args += File(outDir, request.outputFileName).absolutePath

        AppLogger.debug("ConvertExecutor: $args")
        FfmpegExecutor.lock.lockInterruptibly()
        val rc = try {
            FfmpegRunner.execute(args.toTypedArray())
        } finally {
            FfmpegExecutor.lock.unlock()
        }
        if (rc != Config.RETURN_CODE_SUCCESS) {
            AppLogger.error("ConvertExecutor: rc=$rc, ${Config.getLastCommandOutput()}")
        }
        return rc == Config.RETURN_CODE_SUCCESS
    }

    // the frame rates that ConvertController reports for codes 2..10
    private fun frameRate(code: Int) = when (code) {
        2 -> "24000/1001"
        3 -> "24"
        4 -> "25"
        5 -> "30000/1001"
        6 -> "30"
        7 -> "50"
        8 -> "60"
        9 -> "72"
        10 -> "120"
        else -> null
    }
}
