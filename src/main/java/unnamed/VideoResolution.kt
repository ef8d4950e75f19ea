/*
 * Source-only annotation whose companion turns resolution codes 2 to 10 into labels, heights and
 * widths.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class VideoResolution {

    companion object ResolutionMapper {
        /**
         * The parameter is a code, not a pixel height: 4 gives 1920x1080, and any code outside 2
         * to 10 gives NONE.
         */
        fun toResolutionName(height: Int): String {
            return when (height) {
                2 -> "3840x2160"
                3 -> "2560x1440"
                4 -> "1920x1080"
                5 -> "1280x720"
                6 -> "640x480"
                7 -> "640x360"
                8 -> "480x320"
                9 -> "426x240"
                10 -> "256x144"
                else -> "NONE"
            }
        }

        /**
         * Code 10 and every unknown code fall to 144, while the label functions give NONE for
         * unknown codes. For example, 4 gives 1080.
         */
        fun toHeight(height: Int): Int {
            return when (height) {
                2 -> 2160
                3 -> 1440
                4 -> 1080
                5 -> 720
                6 -> 480
                7 -> 360
                8 -> 320
                9 -> 240
                else -> 144
            }
        }

        /**
         * Uses the same table and NONE fallback as toResolutionName.
         */
        fun toResolutionString(height: Int): String {
            val resLabel = when (height) {
                2 -> "3840x2160"
                3 -> "2560x1440"
                4 -> "1920x1080"
                5 -> "1280x720"
                6 -> "640x480"
                7 -> "640x360"
                8 -> "480x320"
                9 -> "426x240"
                10 -> "256x144"
                else -> "NONE"
            }
            return resLabel
        }

        /**
         * Codes 6 and 7 share width 640. Code 10 and any unknown code give 256, so toWidth and
         * toHeight yield 256x144 even for codes the labels call NONE.
         */
        fun toWidth(height: Int): Int {
            return when (height) {
                2 -> 3840
                3 -> 2560
                4 -> 1920
                5 -> 1280
                6, 7 -> 640
                8 -> 480
                9 -> 426
                else -> 256
            }
        }
    }
}
