/*
 * A media resource given by URL, quality, extension and an internal type code, parcelled in that
 * order and exposed through ResourceFormat.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import unnamed.ResourceFormat

data class ResourceJableV2(
    val url: String,
    override val quality: Int,
    override val ext: String?,
    @Expose(deserialize = false, serialize = false)
    override var typeInternal: Int
) : Parcelable, ResourceFormat {

    /**
     * filesize is always null for this type, because the getter returns null and the value is
     * never parcelled.
     */
    override val filesize: Double?
        get() = null

    /**
     * quality and typeInternal are plain Ints read with readInt, so they cannot be null. url must
     * be non-null or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(quality)
        parcel.writeString(ext)
        parcel.writeInt(typeInternal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResourceJableV2> {
        override fun createFromParcel(parcel: Parcel): ResourceJableV2 {
            return ResourceJableV2(parcel)
        }

        override fun newArray(size: Int): Array<ResourceJableV2?> {
            return arrayOfNulls(size)
        }
    }


}
