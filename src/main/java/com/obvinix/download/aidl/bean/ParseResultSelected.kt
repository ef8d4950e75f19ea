/*
 * Parcels a selection result holding a return code, duration and thumbnail, reading the fields
 * back in the order writeToParcel wrote them.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class ParseResultSelected(
    val ret_code: Int?,
    val duration: Float?,
    val thumbnail: Thumbnail?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(ret_code)
        dest.writeValue(duration)
        // writeParcelable stores the thumbnail's class name before its contents, or a null marker,
        // and readParcelable resolves that name with Thumbnail's class loader.
        dest.writeParcelable(thumbnail, flags)
    }
    /**
     * as? turns a null or mismatched stored value into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readParcelable(Thumbnail::class.java.classLoader)
    )
    class SelectedCreator : Parcelable.Creator<ParseResultSelected> {
        override fun createFromParcel(parcel: Parcel): ParseResultSelected {
            return ParseResultSelected(parcel)
        }

        override fun newArray(size: Int): Array<ParseResultSelected?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = SelectedCreator()
    }
}
