/*
 * Pairs a numeric id with a DownloadState so both travel together through a Parcel. writeToParcel
 * writes the id first and then the state, and the parcel constructor reads them back in that
 * order.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

class DownloadData(
    val id: Int,
    val downloadState: DownloadState,
) : Parcelable {
    /**
     * The state is read with the DownloadState class loader and asserted non-null, so a parcel
     * holding a null state throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(DownloadState::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(downloadState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * As an expression over the sealed class, the when must cover every subclass; only Failed
     * prints its error throwable, which is null after unparcelling because Failed does not write
     * it.
     */
    override fun toString(): String {
        return when (val state = downloadState) {
            is DownloadState.Downloading -> "DownloadData(id=$id, downloadState=$state)"
            is DownloadState.Failed -> "DownloadData(id=$id, downloadState=${state.error})"
            is DownloadState.Pause -> "DownloadData(id=$id, downloadState=$downloadState)"
            is DownloadState.Parsing -> "DownloadData(id=$id, downloadState=$downloadState)"
            is DownloadState.Finished -> "DownloadData(id=$id, downloadState=$downloadState)"
            is DownloadState.Selected -> "DownloadData(id=$id, downloadState=$downloadState)"
        }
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
