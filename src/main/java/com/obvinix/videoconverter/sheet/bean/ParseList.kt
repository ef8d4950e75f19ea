/*
 * Holds the parsed result for one link: a title, a thumbnail, its own formats and a list of
 * entries. equals and hashCode cover duration, title, thumbnail, formats, entries and is_live but
 * leave out invalid. Two lists that differ only in invalid therefore count as equal.
 */
package com.obvinix.videoconverter.sheet.bean

class ParseList {
    private var duration: Float? = null
    var title: String = ""
    var thumbnail: String? = null
    var formats: List<Resource?>? = null
    var entries: List<Entry?>? = null
    private var is_live: Boolean? = null
    var invalid: Boolean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParseList) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (thumbnail != other.thumbnail) {
            return false
        }
        // List equality calls equals on each element. Resource and Entry don't override equals, so
        // elements match only when they are the same objects.
        if (formats != other.formats) {
            return false
        }
        if (entries != other.entries) {
            return false
        }
        if (is_live != other.is_live) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step; a
        // null field adds 0.
        var result = duration?.hashCode() ?: 0
        result = result * 31 + title.hashCode()
        result = result * 31 + (thumbnail?.hashCode() ?: 0)
        result = result * 31 + (formats?.hashCode() ?: 0)
        result = result * 31 + (entries?.hashCode() ?: 0)
        result = result * 31 + (is_live?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParseList(duration=$duration, title=$title, thumbnail=$thumbnail, formats=$formats, entries=$entries, is_live=$is_live)"
    }
}
