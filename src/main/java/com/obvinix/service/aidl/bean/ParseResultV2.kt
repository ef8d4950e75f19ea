/*
 * Wraps a parse response as a type tag plus a payload whose class depends on the tag, with an
 * optional cache file name, and passes it as a Parcelable. writeToParcel writes the tag, then the
 * payload, then the name. The Parcel constructor reads them in the same order and picks the
 * payload's class loader from the tag.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class ParseResultV2 : Parcelable {
    val type: String //如果为playlist，应为 ParseResultPlayListV2
    val msg: Any? //如果为parsed，应为 ParseResultSingleV2
    @Transient
    var cacheFileName: String? = null

    constructor(type: String, msg: Any?) {
        this.type = type
        this.msg = msg
    }

    override fun toString(): String {
        return "ParseResultV2(type='$type', cacheFileName=$cacheFileName, msg=$msg)"
    }


    constructor(parcel: Parcel) {
        type = parcel.readString()!!
        if (type == "parsed") {
            msg = parcel.readValue(ParseResultSingleV2::class.java.classLoader)
        } else if (type == "playlist") {
            msg = parcel.readValue(ParseResultPlayListV2::class.java.classLoader)
        } else {
            // An unknown tag still consumes the payload value, so the following readString lands
            // on cacheFileName instead of on leftover payload bytes.
            parcel.readValue(ParseResultV2::class.java.classLoader)
            msg = null
        }
        cacheFileName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeValue(msg)
        parcel.writeString(cacheFileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParseResultV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultV2 {
            return ParseResultV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultV2?> {
            return arrayOfNulls(size)
        }
    }
}
