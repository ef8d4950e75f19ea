/*
 * Pairs a task id with its current DownloadState for sending over a Parcel. The state is itself a
 * Parcelable and is written and read as a nested parcelable.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class DownloadData(val id: Int, val downloadState: DownloadState) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable<DownloadState>(DownloadState::class.java.classLoader)!!
    )

    /**
     * The when covers each listed state with no else branch, so any new state type must be added
     * here. A Failed state shows only its error.
     */
    override fun toString(): String {
        return when (downloadState) {
            is DownloadState.Downloading -> "DownloadData(id=$id, downloadState=$downloadState)"

            is DownloadState.Failed -> "DownloadData(id=$id, downloadState=${downloadState.error})"
            is DownloadState.Pause,
            is DownloadState.Parsing,
            is DownloadState.Finished,
            is DownloadState.Selected,
            is DownloadState.Converting,
            -> "DownloadData(id=$id, downloadState=$downloadState)"
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(id)
            writeParcelable(downloadState, flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<DownloadData> {
        override fun createFromParcel(source: Parcel): DownloadData {
            return DownloadData(source)
        }

        override fun newArray(size: Int) = arrayOfNulls<DownloadData>(size)
    }
}
