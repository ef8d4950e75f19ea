/*
 * Wraps a playlist's video resources and its name, exposes the list through PlayListSource, and
 * parcels both fields.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.PlayListSource

data class ParseResultPlayListV2(private val videos: MutableList<ResourceBaseV2>?, val playlist_name: String?) :
    ParseResultPSV2(), PlayListSource, Parcelable {
    /**
     * createTypedArrayList uses ResourceBaseV2's companion as the creator; a null list written by
     * writeTypedList comes back as null rather than as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ResourceBaseV2),
        parcel.readString()
    )

    /**
     * Both getters return the stored list itself, so a caller that modifies it modifies this
     * object.
     */
    override fun getPlayListVideos(): MutableList<ResourceBaseV2>? = getVideoItems()

    fun getVideoItems(): MutableList<ResourceBaseV2>? = videos
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(videos)
        parcel.writeString(playlist_name)
    }

    companion object CREATOR : Parcelable.Creator<ParseResultPlayListV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultPlayListV2 {
            return ParseResultPlayListV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultPlayListV2?> {
            return arrayOfNulls(size)
        }
    }
}
