/*
 * Carries one parse job across a Binder boundary. The optional cookie path and the two playlist
 * flags are set after construction and are written after the three constructor fields.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class ParseRequest(val index: Int, var url: String, val websiteName: CharSequence) : Parcelable {
    var cookiesAbsolutePath: String? = null
    var isPlayList = false
    var isRequestPlayList = false

    /**
     * Because of the !! assertions, a parcel holding null for url or websiteName throws
     * NullPointerException. websiteName is rebuilt as a plain String, so any styling on the
     * original CharSequence is lost.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!) {
        cookiesAbsolutePath = parcel.readString()
        isPlayList = parcel.readByte() != 0.toByte()
        isRequestPlayList = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(url)
        parcel.writeString(websiteName.toString())
        parcel.writeString(cookiesAbsolutePath)
        // Each boolean travels as one byte, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (isPlayList) 1 else 0)
        parcel.writeByte(if (isRequestPlayList) 1 else 0)
    }

    override fun toString(): String {
        return "ParseRequest(index=$index, url='$url', websiteName=$websiteName, " +
                "cookiesAbsolutePath=$cookiesAbsolutePath, isPlayList=$isPlayList, requestPlayList=$isRequestPlayList)"
    }

    companion object CREATOR : Parcelable.Creator<ParseRequest> {
        override fun createFromParcel(parcel: Parcel): ParseRequest {
            return ParseRequest(parcel)
        }

        override fun newArray(size: Int): Array<ParseRequest?> {
            return arrayOfNulls(size)
        }
    }
}
