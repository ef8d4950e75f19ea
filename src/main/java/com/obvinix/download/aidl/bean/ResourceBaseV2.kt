/*
 * Describes one playlist entry (title, alternate title, duration, thumbnail and url) and moves it
 * across a Parcel field by field in a fixed order. ParseResultPlayListV2 reads lists of these
 * through CREATOR.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

data class ResourceBaseV2(
    val title: String?,
    val alt_title: String?,
    val duration: Int?,
    val thumbnail: String?,
    val url: String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(alt_title)
        // writeValue tags the boxed Int so that a null duration reads back as null instead of 0.
        dest.writeValue(duration)
        dest.writeString(thumbnail)
        dest.writeString(url)
    }
    /**
     * Field reads mirror writeToParcel one for one; changing either order corrupts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    )
    class ResourceBaseV2Creator : Parcelable.Creator<ResourceBaseV2> {
        override fun createFromParcel(parcel: Parcel): ResourceBaseV2 {
            return ResourceBaseV2(parcel)
        }

        override fun newArray(size: Int): Array<ResourceBaseV2?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR = ResourceBaseV2Creator()
    }
}
