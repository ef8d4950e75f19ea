/*
 * A Parcelable record of a return code, file path, duration, quality and extension.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * path and quality are var, so changing either one after the object is placed in a hash-based
 * collection changes its data-class hashCode.
 */
data class ParseResultFinishedV2(
    val ret_code: Int?, var path: String?, val duration: Float?,
    var quality: String?,
    val ext: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. ret_code and duration use readValue with safe casts
     * so that null survives, and the three strings use readString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(ret_code)
        parcel.writeString(path)
        parcel.writeValue(duration)
        parcel.writeString(quality)
        parcel.writeString(ext)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ParseResultFinishedV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultFinishedV2 {
            return ParseResultFinishedV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultFinishedV2?> {
            return arrayOfNulls(size)
        }
    }
}
