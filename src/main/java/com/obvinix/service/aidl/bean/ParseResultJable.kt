/*
 * Extends ParseResultDetails with a list of video resources; the title comes from getTitleText and
 * the thumbnail URL from the inherited thumbnail's path, or null.
 */
package com.obvinix.service.aidl.bean

import unnamed.ParseResultDetails

class ParseResultJable(details: String?, duration: Float?, thumbnail: Thumbnail?, var video: List<ResourceJableV2>) :
    ParseResultDetails(details, duration, thumbnail) {
    override fun getTitle(): String? = getTitleText()
    override fun getThumbnailUrl(): String? = getThumbnail()?.path
}
