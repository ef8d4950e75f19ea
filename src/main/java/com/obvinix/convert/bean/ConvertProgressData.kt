/*
 * Pairs an integer id with its ConvertState so both travel as one Parcelable. The parcel
 * constructor reads the id and then the state, matching the write order in writeToParcel. The
 * non-null assertion throws if no state was written.
 */
package com.obvinix.convert.bean

import android.os.Parcel
import android.os.Parcelable

data class ConvertProgressData(
    val id: Int,
    val convertState: ConvertState
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable<ConvertState>(ConvertState::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(convertState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ConvertProgressData(id=$id, convertState=$convertState)"
    }

    companion object CREATOR : Parcelable.Creator<ConvertProgressData> {
        override fun createFromParcel(parcel: Parcel): ConvertProgressData {
            return ConvertProgressData(parcel)
        }

        override fun newArray(size: Int): Array<ConvertProgressData?> {
            return arrayOfNulls(size)
        }
    }
}
