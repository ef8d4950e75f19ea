/*
 * Parcels a playlist result made of its list of entries plus the playlist name. The entries go out
 * with writeTypedList and come back through ResourceBaseV2.CREATOR, and the name follows them, so
 * both sides keep that order.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

import unnamed.PlayListInfo

data class ParseResultPlayListV2(
    override val videos: List<ResourceBaseV2>?,
    val playlist_name: String?
) : ParseResultPSV2(), PlayListInfo,Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(videos)
        dest.writeString(playlist_name)
    }
    /**
     * A null list written by writeTypedList reads back as null here, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ResourceBaseV2.CREATOR),
        parcel.readString()
    )
    class PlayListV2Creator : Parcelable.Creator<ParseResultPlayListV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultPlayListV2 {
            return ParseResultPlayListV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultPlayListV2?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = PlayListV2Creator()
    }
}
