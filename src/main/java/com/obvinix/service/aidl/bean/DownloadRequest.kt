/*
 * Download request that names a custom format string, adding that one field after the shared
 * request data.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class DownloadRequest : AbstractDownloadRequest {

    val customFormat: String

    constructor(
        tid: Int,
        startImmediately: Boolean = true,
        index: Int,
        url: String,
        tempPath: String,
        needConvertAudio: Boolean = false,
        abr: Int? = null,
        custom_format: String
    ) : super(
        tid, startImmediately, index, url,
        tempPath, needConvertAudio, abr
    ) {
        customFormat = custom_format
    }

    /**
     * The parent constructor reads the shared fields first, so the format comes last, matching
     * writeToParcel. A null format throws.
     */
    constructor(parcel: Parcel) : super(parcel) {
        customFormat = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(customFormat)
    }

    override fun toString(): String {
        return "DownloadRequest(tid=$tid, startImmediately=$startImmediately, index=$index, url='$url', tempPath='$tempPath', needConvertAudio=$needConvertAudio, abr=$abr, custom_format='$customFormat')"
    }

    /**
     * Android uses CREATOR to rebuild a request from a Parcel through the parcel constructor, and
     * newArray supplies typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<DownloadRequest> {
        override fun createFromParcel(parcel: Parcel): DownloadRequest {
            return DownloadRequest(parcel)
        }

        override fun newArray(size: Int): Array<DownloadRequest?> {
            return arrayOfNulls(size)
        }
    }
}
