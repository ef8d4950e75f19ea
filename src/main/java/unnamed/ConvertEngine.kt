package unnamed

import com.arthenica.mobileffmpeg.FFmpeg

object ConvertEngine {
    /**
     * Cancels the running ffmpeg commands; they end with Config.RETURN_CODE_CANCEL.
     */
    fun stop() = FFmpeg.cancel()
}
