/*
 * Adds a custom format string to the base download request and carries all four values through a
 * Parcel. The start flag goes as one byte, then url, tempPath and custom_format, and the parcel
 * constructor reads them in that order.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

import unnamed.BaseDownloadRequest

class DownloadRequest(
    startImmediately: Boolean,
    url: String,
    tempPath: String,
    val custom_format: String
): BaseDownloadRequest(startImmediately, url, tempPath), Parcelable {
    /**
     * All three strings are asserted non-null, so a null url, tempPath or custom_format in the
     * parcel throws; any non-zero first byte reads as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (startImmediately) 1 else 0)
        parcel.writeString(url)
        parcel.writeString(tempPath)
        parcel.writeString(custom_format)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadRequest> {
        override fun createFromParcel(parcel: Parcel): DownloadRequest {
            return DownloadRequest(parcel)
        }

        override fun newArray(size: Int): Array<DownloadRequest?> {
            return arrayOfNulls(size)
        }
    }
}
