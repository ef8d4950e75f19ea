/*
 * Holds one audio option as an optional id, file size and private quality, and carries it through
 * a Parcel; the parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class BestAudio constructor(
    val id: String?,
    val filesize: Float?,
    private val quality: Int?
) : Parcelable {
    /**
     * readValue gives back null when null was written, so a missing filesize or quality stays null
     * rather than zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(filesize)
        parcel.writeValue(quality)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BestAudio> {
        override fun createFromParcel(parcel: Parcel): BestAudio {
            return BestAudio(parcel)
        }

        override fun newArray(size: Int): Array<BestAudio?> {
            return arrayOfNulls(size)
        }
    }
}
