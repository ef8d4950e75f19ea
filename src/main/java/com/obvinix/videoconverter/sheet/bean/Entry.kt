/*
 * Holds one playlist entry's title, duration, thumbnail and formats; title and duration have
 * private setters, so outside code can only read them.
 */
package com.obvinix.videoconverter.sheet.bean

import com.google.gson.annotations.Expose

class Entry {
    var title: String? = null
        private set

    var duration: Float? = null
        private set

    var thumbnail: String? = null
    var formats: List<Resource>? = null

    /**
     * Expose with both flags false keeps these lists out of Gson whenever Gson is built to honour
     * Expose.
     */
    @Expose(deserialize = false, serialize = false)
    private var videoList: ArrayList<Resource>? = null
    @Expose(deserialize = false, serialize = false)
    private var audioList: ArrayList<Resource>? = null
}
