/*
 * Keeps process-wide, in-memory media choices in a companion object, split into two groups: list
 * URL types and everything else. In each group a type index picks one of two quality indexes and
 * one options array, and the quality getters, setters and labels all follow that choice. Values
 * start at the defaults set here and are not persisted. reset restores the type and quality
 * indexes but leaves concurrentLimit as is. Indexes are stored unchecked and are used directly to
 * index the option arrays.
 */
package unnamed

interface MediaSelectionSettings {

    companion object STORE {
        /** Other name under which the web page reaches this store. */
        val instance: STORE get() = this
        /**
         * reset does not touch this field, so the limit survives a settings reset.
         */
        private var concurrentLimit = 0
        private var listTypeSelect = 0
        /**
         * The defaults index into the option arrays: 3 selects original in LIST_AUDIO_QUALITIES,
         * and 1 selects 720 in VIDEO_QUALITIES and 256 in AUDIO_QUALITIES.
         */
        private var listQualitySelect = 3
        private var listOriginalQualitySelect = 0
        private var typeSelect = 0
        private var videoQualitySelect = 1
        private var audioQualitySelect = 1

        private val MEDIA_TYPES = arrayOf("video", "audio")
        private val VIDEO_QUALITIES = arrayOf("1080", "720", "480")
        private val AUDIO_QUALITIES = arrayOf("320", "256", "128", "98")
        private val LIST_TYPES = arrayOf("MP3", "original")
        private val LIST_AUDIO_QUALITIES = arrayOf("320", "256", "128", "original")
        private val LIST_ORIGINAL_QUALITIES = arrayOf("original")

        /**
         * 重置所有媒体选择设置为默认值
         */
        fun reset() {
            listTypeSelect = 0
            listQualitySelect = 3
            listOriginalQualitySelect = 0
            typeSelect = 0
            videoQualitySelect = 1
            audioQualitySelect = 1
        }

        /**
         * 获取指定URL类型的媒体质量选择索引
         * @param urlType URL类型代码
         * @return 质量选择的索引
         */
        fun getQualitySelect(urlType: Int): Int {
            "getListQualitySelect: $urlType"
            // In both groups, type index 0 picks the first quality slot and any other value picks
            // the second.
            return if (isListType(urlType)) {
                if (listTypeSelect == 0) listQualitySelect else listOriginalQualitySelect
            } else {
                if (typeSelect == 0) videoQualitySelect else audioQualitySelect
            }
        }

        /**
         * 获取指定URL类型的类型选择索引
         * @param urlType URL类型代码
         * @return 类型选择的索引
         */
        fun getTypeSelect(urlType: Int): Int {
            "getListTypeSelect: $urlType"
            return if (isListType(urlType)) listTypeSelect else typeSelect
        }

        /**
         * 获取并发限制值
         * @return 并发限制数值
         */
        fun getConcurrentLimit(): Int = concurrentLimit

        /**
         * 根据URL类型获取可用质量选项
         * @param urlType URL类型代码
         * @return 质量选项数组
         */
        fun getQualityOptions(urlType: Int): Array<String> {
            "getQualityByType: $urlType"
            // Tracks the current type index, so the array returned here is the one that the stored
            // quality index refers to.
            return if (isListType(urlType)) {
                when (listTypeSelect) {
                    0 -> LIST_AUDIO_QUALITIES
                    else -> LIST_ORIGINAL_QUALITIES
                }
            } else {
                when (typeSelect) {
                    0 -> VIDEO_QUALITIES
                    else -> AUDIO_QUALITIES
                }
            }
        }

        /**
         * 获取指定URL类型的当前质量标签
         * @param urlType URL类型代码
         * @return 当前质量的显示标签
         */
        fun getQualityLabel(urlType: Int): String {
            // Indexes the array without a bounds check, so an index at or past the array size
            // throws ArrayIndexOutOfBoundsException. For example, list type 0 with index 4 throws,
            // because LIST_AUDIO_QUALITIES has four entries.
            return if (isListType(urlType)) {
                when (listTypeSelect) {
                    0 -> LIST_AUDIO_QUALITIES[listQualitySelect]
                    else -> LIST_ORIGINAL_QUALITIES[listOriginalQualitySelect]
                }
            } else {
                when (typeSelect) {
                    0 -> VIDEO_QUALITIES[videoQualitySelect]
                    else -> AUDIO_QUALITIES[audioQualitySelect]
                }
            }
        }

        /**
         * 获取媒体类型列表
         * @param urlType URL类型代码
         * @return 可用媒体类型数组
         */
        fun getTypes(urlType: Int): Array<String> {
            "getType: $urlType"
            return when {
                isListType(urlType) -> LIST_TYPES
                else -> MEDIA_TYPES
            }
        }

        /**
         * 检查是否为播放列表类型
         * @param urlType URL类型代码
         * @return 是否为播放列表类型
         */
        fun isListType(urlType: Int): Boolean {
            // Only these four codes use the list settings; every other value, including unknown
            // ones, uses the single-item settings.
            return urlType == 19
                    || urlType == 20
                    || urlType == 1
                    || urlType == 17
        }

        /**
         * 设置质量选择索引
         * @param urlType URL类型代码
         * @param select 要设置的质量索引
         */
        fun setQualitySelect(urlType: Int, select: Int) {
            "setListQualitySelect: $urlType"
            // Writes to the slot chosen by the current type index, so set the type first. For
            // example, setTypeSelect(5, 1) followed by setQualitySelect(5, 2) stores 2 in
            // audioQualitySelect, and the label becomes 128.
            if (isListType(urlType)) {
                when (listTypeSelect) {
                    0 -> listQualitySelect = select
                    else -> listOriginalQualitySelect = select
                }
            } else {
                when (typeSelect) {
                    0 -> videoQualitySelect = select
                    else -> audioQualitySelect = select
                }
            }
        }

        /**
         * 设置类型选择索引
         * @param urlType URL类型代码
         * @param type 要设置的类型索引
         */
        fun setTypeSelect(urlType: Int, type: Int) {
            "setListTypeSelect: $urlType"
            // Any non-zero type value selects the second quality slot and the second options
            // array.
            if (isListType(urlType)) {
                listTypeSelect = type
            } else {
                typeSelect = type
            }
        }

        /**
         * 设置并发限制值
         * @param limit 要设置的并发数值
         */
        fun setConcurrentLimit(limit: Int) {
            concurrentLimit = limit
        }

        /** The parse counter checked against 25 before verification is asked for. */
        fun loadCount(): Int = getConcurrentLimit()

        /**
         * saveCount, level and setConcurrentLimit all write concurrentLimit, so changing one
         * changes what the others read.
         */
        fun saveCount(count: Int) = setConcurrentLimit(count)

        var level: Int
            get() = getConcurrentLimit()
            set(value) = setConcurrentLimit(value)
    }
}
