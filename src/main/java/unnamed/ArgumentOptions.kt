package unnamed

import android.content.Context
import com.obvinix.videoconverter.R

/**
 * Choices of the six conversion arguments as (value, label) pairs, in the values
 * VideoConvertIndexRequest carries: 1 format, 2 resolution, 3 video encoder, 4 frame rate,
 * 5 audio encoder, 6 audio bitrate. The first choice of each keeps the input's own setting.
 * The encoder choices depend on the output format (rid); format 1 keeps the input's container,
 * so its encoders stay as they are.
 */
object ConvertArgumentOptions {
    private val frameRates = listOf("23.98", "24", "25", "29.97", "30", "50", "60", "72", "120")
    private val audioBitrates = listOf(320, 256, 192, 128, 96, 64)

    fun getOptions(context: Context, code: Int, rid: Int): List<Pair<Int, String>> {
        val original = context.getString(R.string.original)
        val format = if (rid == -1) ResourceManager.getLanguage() else rid
        return when (code) {
            1 -> listOf(1 to original) + (2..8).map { it to CodecNames.videoFormatName(it) }
            2 -> listOf(1 to original) + (2..10).map { it to VideoResolution.toResolutionName(it) }
            3 -> listOf(1 to original) +
                    (if (format == 1) emptyList() else CodecMapping.videoCodecCandidates(format))
                        .map { it to CodecMapping.videoCodecName(it) }
            4 -> listOf(1 to original) + frameRates.mapIndexed { i, fps -> (i + 2) to "$fps fps" }
            5 -> listOf(65537 to original) +
                    (if (format == 1) emptyList() else CodecMapping.audioCodecCandidates(format))
                        .map { it to CodecMapping.audioCodecName(it) }
            6 -> listOf(1 to original) + audioBitrates.map { it to "$it kbps" }
            else -> emptyList()
        }
    }
}

object ArgumentOptions {
    fun getOptionLabels(context: Context, code: Int, language: Int): List<String> =
        ConvertArgumentOptions.getOptions(context, code, language).map { it.second }
}
