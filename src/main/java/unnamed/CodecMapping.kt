/*
 * Maps numeric codec ids to encoder names and display names, and maps numeric container format ids
 * to ordered lists of allowed codec ids. The default-encoder helpers chain the two: a format id
 * selects a candidate list, and that list's first id is looked up as an encoder name. Unknown
 * codec ids yield "NONE", and unknown format ids fall back to a one-entry list.
 */
package unnamed

/**
 * Maps codec ids to their encoder and display names, and container formats to their candidate codec ids.
 */
object CodecMapping {
    /**
     * Audio codec ids form one range shared with audioCodecName, so the same id gives the encoder
     * name here and the display name there.
     */
    fun audioEncoderName(type: Int) = when(type) {
        65538 -> "libmp3lame"
        65539 -> "aac"
        65540 -> "ac3"
        65541 -> "pcm_s16le"
        65542 -> "flac"
        65543 -> TODO()
        65544 -> TODO()
        65545 -> "libopus"
        else -> "NONE"
    }

    fun audioCodecName(type: Int) = when(type) {
        65538 -> "MP3"
        65539 -> "AAC"
        65540 -> "AC3"
        65541 -> "PCM"
        65542 -> "FLAC"
        65543 -> "WMAV1"
        65544 -> "WMAV2"
        65545 -> "OPUS"
        else -> "NONE"
    }

    /**
     * Format 4's candidates start with 65538, so the result is libmp3lame; an unknown format falls
     * back to 65539, giving aac. Every candidate list is non-empty, so index 0 always exists.
     */
    fun defaultAudioEncoderName(type: Int) =
            audioEncoderName(audioCodecCandidates(type)[0])

    // Audio codec ids usable with the given container format; the first one is the default.
    fun audioCodecCandidates(type: Int) = when(type) {
        2 ->                  listOf(65539, 65540)
        3 ->                  listOf(65539)
        4 ->                  listOf(65538, 65539,
                                     65540, 65545)
        5 ->                  listOf(65540)
        6 ->                  listOf(65539)
        7 ->                  listOf(65538, 65539, 65541)
        8 ->                  listOf(65545)
        else -> listOf(65539)
    }

    /**
     * Video codec ids use the same small integers as container format ids; the argument here is a
     * codec id, not a format.
     */
    fun videoEncoderName(type: Int) = when (type) {
        2 -> "libx264"
        3 -> "libx265"
        4 -> "libvpx"
        5 -> "libvpx-vp9"
        6 -> "libaom-av1"
        7 -> "mpeg4"
        8 -> "libxvid"
        else -> "NONE"
    }

    fun videoCodecName(type: Int) = when (type) {
        2 -> "H264"
        3 -> "H265"
        4 -> "VP8"
        5 -> "VP9"
        6 -> "AV1"
        7 -> "MPEG4"
        8 -> "XVID"
        else -> "NONE"
    }

    /**
     * Format 8 lists codec 4 first, so the result is libvpx; unknown formats default to codec 2,
     * giving libx264.
     */
    fun defaultVideoEncoderName(type: Int) =
            videoEncoderName(videoCodecCandidates(type)[0])

    // Video codec ids usable with the given container format; the first one is the default.
    fun videoCodecCandidates(type: Int) = when(type) {
        2 ->                  listOf(2,
                                     3,
                                     7)
        3 ->                  listOf(2, 8)
        4 ->                  listOf(2,
                                     3,
                                     8)
        5 ->                  listOf(2,
                                     3,
                                     7)
        6 ->                  listOf(8)
        7 ->                  listOf(2, 8)
        8 ->                  listOf(4, 5)
        else -> listOf(2)
    }
}
