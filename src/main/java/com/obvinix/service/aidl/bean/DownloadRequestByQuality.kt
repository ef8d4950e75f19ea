/*
 * Download request that picks media by type and by audio and video quality labels, all nullable,
 * on top of the shared request data. Video quality defaults to null when not given.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class DownloadRequestByQuality : AbstractDownloadRequest {

    val mediaType: String?
    val audioQuality: String?

    val videoQuality: String?

    constructor(
        tid: Int,
        startImmediately: Boolean = true,
        index: Int,
        url: String,
        tempPath: String,
        needConvertAudio: Boolean = false,
        abr: Int? = null,
        media_type: String?,
        audio_quality: String?,
        video_quality: String? = null
    ) : super(tid, startImmediately, index, url, tempPath, needConvertAudio, abr) {
        mediaType = media_type
        audioQuality = audio_quality
        videoQuality = video_quality
    }

    /**
     * The three strings follow the parent's fields in the same order writeToParcel writes them:
     * media type, audio quality, video quality. Reordering either side would swap the values.
     * readString returns null wherever null was written.
     */
    constructor(parcel: Parcel) : super(parcel) {
        mediaType = parcel.readString()
        audioQuality = parcel.readString()
        videoQuality = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(mediaType)
        parcel.writeString(audioQuality)
        parcel.writeString(videoQuality)
    }

    override fun toString(): String {
        return "DownloadRequestByQuality(tid=$tid, startImmediately=$startImmediately, index=$index, url='$url', tempPath='$tempPath', needConvertAudio=$needConvertAudio, abr=$abr, media_type=$mediaType, audio_quality=$audioQuality, video_quality=$videoQuality)"
    }

    /**
     * Android calls createFromParcel when unmarshalling, which goes through the parcel
     * constructor. newArray supplies typed arrays for parcelled lists.
     */
    companion object CREATOR : Parcelable.Creator<DownloadRequestByQuality> {
        override fun createFromParcel(parcel: Parcel): DownloadRequestByQuality {
            return DownloadRequestByQuality(parcel)
        }

        override fun newArray(size: Int): Array<DownloadRequestByQuality?> {
            return arrayOfNulls(size)
        }
    }
}
