/*
 * Holds a thumbnail's path and extension, both nullable, and parcels them as two strings in that
 * order. path is a var and can be reassigned after creation.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class Thumbnail(
    var path: String?,
    private val ext: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(ext)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        override fun createFromParcel(parcel: Parcel): Thumbnail {
            return Thumbnail(parcel)
        }

        override fun newArray(size: Int): Array<Thumbnail?> {
            return arrayOfNulls(size)
        }
    }
}
