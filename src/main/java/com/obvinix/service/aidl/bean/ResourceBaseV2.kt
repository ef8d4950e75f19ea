/*
 * Describes a basic media resource by its title, alternate title, duration, thumbnail and URL, and
 * parcels these five fields in constructor order.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class ResourceBaseV2(
    val title: String?,
    private val alt_title: String?,
    var duration: Int?,
    val thumbnail: String?,
    val url: String
) : Parcelable {
    /**
     * url is read with !!, so a parcel holding a null string in that position throws. duration
     * goes through readValue, which keeps null distinct from zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    /**
     * The write order must match the reads in the Parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(alt_title)
        parcel.writeValue(duration)
        parcel.writeString(thumbnail)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceBaseV2> {
        override fun createFromParcel(parcel: Parcel): ResourceBaseV2 {
            return ResourceBaseV2(parcel)
        }

        override fun newArray(size: Int): Array<ResourceBaseV2?> {
            return arrayOfNulls(size)
        }
    }
}
