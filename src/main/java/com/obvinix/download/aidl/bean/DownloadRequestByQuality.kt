/*
 * Extends the base download request with optional media type, audio quality and video quality
 * strings and carries them through a Parcel. writeToParcel and the parcel constructor, declared
 * after the companion object, share one order: start flag byte, url, tempPath, then the three
 * optional strings.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

import unnamed.BaseDownloadRequest

class DownloadRequestByQuality constructor(
    startImmediately: Boolean,
    url: String,
    tempPath: String,
    val media_type: String?,
    val audio_quality: String?,
    val video_quality: String?
) : BaseDownloadRequest(
    startImmediately,
    url,
    tempPath
),
    Parcelable {


    /**
     * The three quality fields may be null; writeString records the null so it reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (startImmediately) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(tempPath)
        parcel.writeString(media_type)
        parcel.writeString(audio_quality)
        parcel.writeString(video_quality)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "DownloadRequestByQuality(startImmediately=$startImmediately, media_type=$media_type, audio_quality=$audio_quality, video_quality=$video_quality, tempPath='$tempPath', url=$url)"
    }

    companion object CREATOR : Parcelable.Creator<DownloadRequestByQuality> {
        override fun createFromParcel(parcel: Parcel): DownloadRequestByQuality {
            return DownloadRequestByQuality(parcel)
        }

        override fun newArray(size: Int): Array<DownloadRequestByQuality?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only url and tempPath are asserted non-null on reading; the last three strings are passed on
     * as read, null included.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {
    }
}
