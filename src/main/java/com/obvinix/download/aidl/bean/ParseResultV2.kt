/*
 * Wraps a parse outcome as a type tag plus a payload and an optional cache file name. The tag
 * picks which class loader is used to read the payload back. The payload is always written with
 * writeValue, so it must be a type Parcel can write.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class ParseResultV2 : Parcelable {
    val type:String
    val msg : Any?
    @Transient
    var cacheFileName:String? = null

    constructor (type:String,msg : Any?){
        this.type = type
        this.msg  = msg
    }
    constructor(parcel: Parcel) {
        type = parcel.readString()!!
        msg = when (type) {
            "parsed" -> {
                parcel.readValue(ParseResultSingleV2::class.java.classLoader)
            }

            "playlist" -> {
                parcel.readValue(ParseResultPlayListV2::class.java.classLoader)
            }

            else -> {
                // The payload is still consumed for unknown tags so that the following readString
                // lands on cacheFileName; the value itself is dropped and msg becomes null.
                parcel.readValue(ParseResultV2::class.java.classLoader)
                null
            }
        }
        cacheFileName = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ParseResultV2(type='$type', cacheFileName=$cacheFileName, msg=$msg)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeValue(msg)
        dest.writeString(cacheFileName)
    }
    class V2Creator : Parcelable.Creator<ParseResultV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultV2 {
            return ParseResultV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultV2?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = V2Creator()
    }
}
