/*
 * Parse result holding a title, duration and thumbnail and exposing them through MediaInfo
 * getters.
 */
package unnamed

import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.Thumbnail

open class ParseResultDetails(
    private val title: String?,
    private val duration: Float?,
    private val thumbnail: Thumbnail?
) : ParseResultPSV2(), MediaInfo {
    override fun getTitle(): String? = title
    /**
     * A null thumbnail gives a null URL.
     */
    override fun getThumbnailUrl(): String? = thumbnail?.path
    fun getDuration(): Float? = duration
    fun getThumbnail(): Thumbnail? = thumbnail

    fun getTitleText(): String? {
        // Returns the same value as getTitle.
        return title
    }

}
