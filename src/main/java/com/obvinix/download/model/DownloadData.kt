/*
 * Parcelable snapshot of one download: its id and state, plus an optional remaining time and
 * speed. The four-argument constructor fills both optional values. The parcel constructor reads
 * the id and the nested state first and then the two optional values. Because writeValue and
 * readValue are used, a null time or speed comes back as null.
 */
package com.obvinix.download.model

import android.os.Parcel
import android.os.Parcelable

class DownloadData(val downloadId: Int, val downloadState: DownloadState) : Parcelable {
    var timeRemaining: Long? = null

    var speed: Int? = null

    constructor(
        downloadId: Int,
        downloadState: DownloadState,
        speed: Int?,

        timeRemaining: Long?
    ) : this(downloadId, downloadState) {
        this.timeRemaining = timeRemaining
        this.speed = speed
    }

    /**
     * The state is read with DownloadState's class loader so its subclass can be rebuilt; `!!`
     * throws if the parcel holds a null state.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(DownloadState::class.java.classLoader)!!
    ) {
        // The `as? Long` cast leaves the value null when null was written or the stored value is
        // not a Long.
        timeRemaining = parcel.readValue(Long::class.java.classLoader) as? Long
        speed = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // The when covers every variant of the sealed class. Downloading prints only its percent,
        // and Failed prints only its throwable, which is always null after parcelling, so a
        // parcelled failure prints "downloadState=null".
        when (downloadState) {
            is DownloadState.Downloading -> {
                return "DownloadData(id=$downloadId, downloadState=${downloadState.percent}, timeRemaining=$timeRemaining, speed=$speed)"
            }

            is DownloadState.Failed -> {
                return "DownloadData(id=$downloadId, downloadState=${downloadState.error}, timeRemaining=$timeRemaining, speed=$speed)"
            }

            is DownloadState.Pause -> {
                return "DownloadData(id=$downloadId, downloadState=${downloadState}, timeRemaining=$timeRemaining, speed=$speed)"
            }

            DownloadState.Finished -> {
                return "DownloadData(id=$downloadId, downloadState=${downloadState}, timeRemaining=$timeRemaining, speed=$speed)"
            }
        }
    }

    /**
     * The write order must match the parcel constructor: id, state, time remaining, speed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(downloadId)
        parcel.writeParcelable(downloadState, flags)
        parcel.writeValue(timeRemaining)
        parcel.writeValue(speed)
    }

    companion object CREATOR : Parcelable.Creator<DownloadData> {
        override fun createFromParcel(parcel: Parcel): DownloadData {
            return DownloadData(parcel)
        }

        override fun newArray(size: Int): Array<DownloadData?> {
            return arrayOfNulls(size)
        }
    }

}
