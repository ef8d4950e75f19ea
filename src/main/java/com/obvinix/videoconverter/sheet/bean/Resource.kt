/*
 * Describes one downloadable media format and gives formats a sort order. compareTo sorts first by
 * type. When the extensions differ it sorts by extension rank; otherwise it sorts by video codec
 * rank. Lower values come first.
 */
package com.obvinix.videoconverter.sheet.bean

import com.google.gson.annotations.Expose

class Resource(
    private var abr: Float?,
    private val acodec: String?,
    private var ext: String?,
    private var filesize: Double?,
    private val have_watermarked: Boolean?,
    private val height: Int?,
    private val url: String,
    private val vcodec: String?,
    private val format_id: String?,
    private val http_headers: HttpHeaders?,
    @Expose(deserialize = false, serialize = false)
    private var type: Int = 3
) : Comparable<Resource> {
    override fun compareTo(other: Resource): Int {
        if (type != other.type) {
            // Formats with a lower type value sort ahead, whatever their extension or codec.
            return type - other.type
        }
        // Equal extensions, including both null, fall through to codec rank. Two different unknown
        // extensions both rank Int.MAX_VALUE and so tie at 0.
        return if (ext != other.ext) {
            // Ranks are never negative, so subtraction can't overflow. For example, mp4 (0)
            // against an unknown extension (Int.MAX_VALUE) gives -Int.MAX_VALUE, which puts mp4
            // first.
            extensionRank() - other.extensionRank()
        } else {
            codecRank() - other.codecRank()
        }
    }

    // 获取扩展名对应的优先级
    fun extensionRank(): Int {
        // A missing extension ranks after both listed ones, level with unknown extensions.
        if (ext == null) {
            return Int.MAX_VALUE
        }
        // 定义扩展名的优先级
        val extensionPriorities = arrayOf("mp4", "webm")

        // 遍历扩展名的优先级数组
        extensionPriorities.indices.forEach {
            // 如果扩展名与数组中的某个元素相同，返回该元素的索引
            if (ext == extensionPriorities[it]) {
                return it
            }
        }
        // 如果扩展名不在数组中，返回最大值
        return Int.MAX_VALUE
    }

    fun stripCodecProfile(codecName: String): String {
        // A name such as avc1.<profile> becomes avc1; a name with no dot comes back unchanged.
        val indexOfFirstDot = codecName.indexOf('.')
        return if (indexOfFirstDot > -1) {
            codecName.substring(0, indexOfFirstDot)
        } else {
            codecName
        }
    }


    fun codecRank(): Int {
        // 如果视频编解码器为空，则返回最大值
        if (vcodec == null) {
            return Int.MAX_VALUE
        }

        // 定义视频编解码器的优先级
        val codecPriorities = arrayOf(
            "avc1",
            "vp9",
            "av01",
            "h264",
            "h265",
            "hev1"
        )

        // 获取视频编解码器名称中第一个 '.' 之前的部分
        val vCodecMajor: String = stripCodecProfile(vcodec)

        // 遍历视频编解码器的优先级数组
        codecPriorities.indices.forEach {
            // 如果视频编解码器的主名称与数组中的某个元素相同，返回该元素的索引
            if (codecPriorities[it] == vCodecMajor) {
                return it
            }
        }

        // 如果视频编解码器的主名称不在数组中，返回最大值
        return Int.MAX_VALUE
    }

    override fun toString(): String {
        return "Resource(abr=$abr, acodec=$acodec, ext=$ext, filesize=$filesize, have_watermarked=$have_watermarked, height=$height, url='$url', vcodec=$vcodec, format_id=$format_id, http_headers=$http_headers, type=$type)"
    }
}
