/*
 * A downloadable format entry with an id, extension, size, quality, dash value, codecs and a
 * source type string, used for the video and audio lists of a parse result. Gson maps the JSON key
 * "type" onto typeO. typeInternal defaults to 3, and its @Expose flags keep it out of Gson only
 * when Gson is configured to require @Expose. Parcelling writes all nine fields in constructor
 * order.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.ResourceFormat

data class ResourceV2(
    private val id: String,
    override var ext: String?,
    override var filesize: Double?,
    override val quality: Int? = null,
    private val dash: String?,
    private val vcodec: String? = null,
    private val acodec: String? = null,
    @SerializedName("type")
    private val typeO: String? = null,
    @Expose(deserialize = false, serialize = false)
    override var typeInternal: Int= 3
) : Parcelable,ResourceFormat{
    /**
     * Nullable Double and Int use readValue, so a missing filesize or quality survives as null.
     * typeInternal uses readInt and is always set.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ext)
        parcel.writeValue(filesize)
        parcel.writeValue(quality)
        parcel.writeString(dash)
        parcel.writeString(vcodec)
        parcel.writeString(acodec)
        parcel.writeString(typeO)
        parcel.writeInt(typeInternal)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<ResourceV2> {
        override fun createFromParcel(parcel: Parcel): ResourceV2 {
            return ResourceV2(parcel)
        }

        override fun newArray(size: Int): Array<ResourceV2?> {
            return arrayOfNulls(size)
        }
    }

    fun getAcodecValue(): String? {
        return acodec
    }

    fun getIdValue(): String {
        return id
    }

    fun getDashValue(): String? {
        return dash
    }


}
