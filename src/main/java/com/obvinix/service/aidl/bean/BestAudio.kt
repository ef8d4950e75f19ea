/*
 * Parcelable description of an audio choice, with a nullable id, file size and quality, compared
 * by value.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class BestAudio(
    val id: String?,
    val filesize: Float?,
    private val quality: Int?
) : Parcelable {

    /**
     * Size and quality are read with readValue, so a null written by writeValue comes back as
     * null. The order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeValue(filesize)
            writeValue(quality)
        }
    }

    override fun describeContents() = 0

    /**
     * Compares all three fields, including the private quality, so two entries with the same id
     * but different quality are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BestAudio) return false

        if (this.id != other.id) return false
        if (filesize != other.filesize) return false
        if (quality != other.quality) return false

        return true
    }

    /**
     * Uses the same three fields as equals, each folded in with multiplier 31, so equal objects
     * hash equally. A null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (filesize?.hashCode() ?: 0)
        result = 31 * result + (quality?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BestAudio(id=$id, filesize=$filesize, quality=$quality)"
    }

    companion object CREATOR : Parcelable.Creator<BestAudio> {
        override fun createFromParcel(source: Parcel): BestAudio {
            return BestAudio(source)
        }

        override fun newArray(size: Int) = arrayOfNulls<BestAudio>(size)
    }
}
