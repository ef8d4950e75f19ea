/*
 * Base for download requests sent across processes as Parcelables. It holds the task id, list
 * index, URL, temp path, audio-conversion flag and optional bitrate. Each subclass writes its own
 * fields after calling the parent's writeToParcel and reads them after the parent's parcel
 * constructor.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

abstract class AbstractDownloadRequest(
    val tid: Int,
    val startImmediately: Boolean = true,
    val index: Int,
    var url: String,
    val tempPath: String,
    val needConvertAudio: Boolean = false,
    var abr: Int?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as single
     * bytes, and abr is a boxed value so that null survives.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun toString(): String {
        return "AbstractDownloadRequest(tid=$tid, startImmediately=$startImmediately, url='$url', tempPath='$tempPath', needConvertAudio=$needConvertAudio, abr=$abr)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tid)
        parcel.writeByte(if (startImmediately) 1 else 0)
        parcel.writeInt(index)
        parcel.writeString(url)
        parcel.writeString(tempPath)
        parcel.writeByte(if (needConvertAudio) 1 else 0)
        parcel.writeValue(abr)
    }

    override fun describeContents(): Int {
        return 0
    }
}
