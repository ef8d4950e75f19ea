/*
 * Holds one parsed media result, meaning its title, duration, video and audio resources, best
 * audio, live flag and thumbnail, and moves it across Binder as a Parcelable. Title, duration and
 * thumbnail go to the ParseResultDetails base and are read back through its getters when writing.
 * The Parcel constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.ParseResultDetails
import unnamed.ParseStep

class ParseResultSingleV2(
    titleText: String?,
    duration: Float?,
    val videos: ArrayList<ResourceV2>?,
    val audios: ArrayList<ResourceV2>?,
    private val best_audio: BestAudio?,
    private val is_live: Boolean?,
    thumbnail: Thumbnail?
) : ParseResultDetails(titleText, duration, thumbnail), Parcelable, ParseStep {
    private val external_info: ID3Info? = null

    /**
     * Nullable Float and Boolean go through readValue, so a null written by writeValue comes back
     * as null rather than as a default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.createTypedArrayList(ResourceV2.CREATOR),
        parcel.createTypedArrayList(ResourceV2.CREATOR),
        parcel.readParcelable(BestAudio::class.java.classLoader),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable(Thumbnail::class.java.classLoader)
    ) {
    }

    override fun getVideoList(): List<ResourceV2>? {
        return videos
    }

    override fun getAudioList(): List<ResourceV2>? {
        return audios
    }

    fun getBestAudio(): BestAudio? {
        return best_audio
    }

    fun getExternalInfo(): ID3Info? {
        return external_info
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(getTitleText())
        parcel.writeValue(getDuration())
        parcel.writeTypedList(videos)
        parcel.writeTypedList(audios)
        // best_audio and the thumbnail are written with writeParcelable, which records a null so
        // that readParcelable restores it as null.
        parcel.writeParcelable(best_audio, flags)
        parcel.writeValue(is_live)
        parcel.writeParcelable(getThumbnail(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParseResultSingleV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultSingleV2 {
            return ParseResultSingleV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultSingleV2?> {
            return arrayOfNulls(size)
        }
    }
}
