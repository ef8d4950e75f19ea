/*
 * Describes one parse job by index, url and website name, plus an optional cookies path and two
 * playlist flags, and carries it through a Parcel. The three constructor values are written first
 * and the three mutable properties after them, and the parcel constructor reads them back in that
 * same order.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class ParseRequest(val index: Int, var url: String, val websiteName: CharSequence) :
    Parcelable {

    var cookiesAbsolutePath: String? = null
    var isPlayList: Boolean = false
    var requestPlayList = false

    /**
     * url and websiteName are asserted non-null, and websiteName comes back as a String whatever
     * CharSequence type was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
        cookiesAbsolutePath = parcel.readString()
        isPlayList = parcel.readByte() != 0.toByte()
        requestPlayList = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(url)
        // toString turns any CharSequence into plain text so it can be written with writeString.
        parcel.writeString(websiteName.toString())
        parcel.writeString(cookiesAbsolutePath)
        parcel.writeByte(if (isPlayList) 1 else 0)
        parcel.writeByte(if (requestPlayList) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParseRequest> {
        override fun createFromParcel(parcel: Parcel): ParseRequest {
            return ParseRequest(parcel)
        }

        override fun newArray(size: Int): Array<ParseRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ParseRequest(index=$index, url='$url', websiteName=$websiteName, cookiesAbsolutePath=$cookiesAbsolutePath, isPlayList=$isPlayList, requestPlayList=$requestPlayList)"
    }

}
