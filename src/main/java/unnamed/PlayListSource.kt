package unnamed

import com.obvinix.service.aidl.bean.ResourceBaseV2

/**
 * A parse result that lists the entries of a playlist.
 */
interface PlayListSource {
    fun getPlayListVideos(): MutableList<ResourceBaseV2>?
}
