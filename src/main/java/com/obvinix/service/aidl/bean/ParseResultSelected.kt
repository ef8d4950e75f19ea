/*
 * Bundles a return code, duration, thumbnail and ResourceV2 format into a Parcelable, which
 * DownloadState.Selected carries.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class ParseResultSelected(
    val ret_code: Int?,
    val duration: Float?,
    val thumbnail: Thumbnail?,
    val format: ResourceV2?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. The nullable numbers use readValue with safe casts,
     * and the nested objects use readParcelable with their own class loaders.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readParcelable<Thumbnail>(Thumbnail::class.java.classLoader),
        parcel.readParcelable<ResourceV2>(ResourceV2::class.java.classLoader),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(ret_code)
        parcel.writeValue(duration)
        // writeParcelable records each object's class name ahead of its data, which readParcelable
        // needs to rebuild it; a null value is written as a marker and read back as null.
        parcel.writeParcelable(thumbnail,flags)
        parcel.writeParcelable(format,flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ParseResultSelected> {
        override fun createFromParcel(parcel: Parcel): ParseResultSelected {
            return ParseResultSelected(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultSelected?> {
            return arrayOfNulls(size)
        }
    }
}
