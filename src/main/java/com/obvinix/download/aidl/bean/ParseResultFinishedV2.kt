/*
 * Carries a finished parse result (return code, file path, duration, quality and extension) across
 * a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order. The
 * nullable numbers go through writeValue/readValue so that null survives the round trip, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class ParseResultFinishedV2(
    val ret_code: Int?,
    val path: String?,
    val duration: Float?,
    val quality: String?,
    val ext: String?
):android.os.Parcelable

{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(ret_code)
        dest.writeString(path)
        dest.writeValue(duration)
        dest.writeString(quality)
        dest.writeString(ext)
    }
    // Reads the fields back in write order; as? yields null when the stored value is null or is
    // not of the expected type.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString()
    )
    class FinishedV2Creator : Parcelable.Creator<ParseResultFinishedV2> {
        override fun createFromParcel(parcel: Parcel): ParseResultFinishedV2 {
            return ParseResultFinishedV2(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultFinishedV2?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = FinishedV2Creator()
    }
}
