/*
 * Holds one parsed video: title, duration, video and audio resource lists, best audio, live flag
 * and thumbnail. It exposes these to SingleVideoInfo through getters and moves across a Parcel.
 * The constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

import unnamed.SingleVideoInfo

data class ParseResultSingleV2(
    override val title: String?,
    val duration: Float?,
    var videos: ArrayList<ResourceV2>?,
    val audios: ArrayList<ResourceV2>?,
    var best_audio: BestAudio?,
    val is_live: Boolean?,
    val thumbnail: Thumbnail?
) : ParseResultPSV2(), Parcelable, SingleVideoInfo {

    /**
     * Read through on each access, so reassigning the videos var changes what videoList returns.
     */
    override val videoList: List<ResourceV2>?
        get() = videos

    override val audioList: List<ResourceV2>?
        get() = audios

    /**
     * Null when there is no thumbnail.
     */
    override val thumbnailPath: String?
        get() = thumbnail?.path


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeValue(duration)
        // writeTypedList writes a count and then each element, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(videos)
        dest.writeTypedList(audios)
        dest.writeParcelable(best_audio, flags)
        dest.writeValue(is_live)
        dest.writeParcelable(thumbnail, flags)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.createTypedArrayList(ResourceV2.CREATOR),
        parcel.createTypedArrayList(ResourceV2.CREATOR),
        parcel.readParcelable(BestAudio::class.java.classLoader),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable(Thumbnail::class.java.classLoader)
    )

    class SingleV2Creator : Parcelable.Creator<ParseResultSingleV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultSingleV2 {
            return ParseResultSingleV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultSingleV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SingleV2Creator()
    }

}
