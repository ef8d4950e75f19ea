/*
 * Sealed download state with four Parcelable variants: Downloading with an optional percent,
 * Failed with a code, a message and an optional throwable, and the singletons Pause and Finished.
 * Each variant has its own CREATOR, and each CREATOR's reads mirror that variant's writeToParcel.
 * Pause and Finished write nothing, and their creators return the singleton, so identity checks
 * still hold after unparcelling. downloading() hands out cached Downloading instances, while
 * unparcelling always builds a new one.
 */
package com.obvinix.download.model

import android.os.Parcel
import android.os.Parcelable

sealed class DownloadState : Parcelable {
    companion object {
        /**
         * Valid only for 0 through 100. For example, downloading(42) returns PROGRESS_STATES[42],
         * the same object on every call, while 101 or -1 throws ArrayIndexOutOfBoundsException.
         */
        fun downloading(percent: Int): Downloading {
            return Downloading.PROGRESS_STATES[percent]
        }
    }

    /**
     * Does not override equals, so two Downloading objects with the same percent are equal only if
     * they are the same instance.
     */
    class Downloading(val percent: Int?) : DownloadState() {
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * writeValue also records a null percent, which the parcel constructor reads back as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(percent)
        }

        companion object CREATOR : Parcelable.Creator<Downloading> {
            // One shared instance per percentage from 0 to 100
            val PROGRESS_STATES = Array(101) {
                Downloading(it)
            }
            private val EMPTY = Downloading(null)

            override fun createFromParcel(parcel: Parcel): Downloading {
                // Builds a fresh object instead of returning the cached PROGRESS_STATES entry, so
                // the result is not the same instance as one from downloading().
                return Downloading(parcel)
            }

            override fun newArray(size: Int): Array<Downloading?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Failed(
        val errorCode: Int?,
        val errorMessage: String?,
        val error: Throwable? = null
    ) : DownloadState() {

        /**
         * Only the code and the message are parcelled, so the throwable is always null on a
         * rebuilt Failed.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            null
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(errorCode)
            parcel.writeString(errorMessage)
        }

        /**
         * The throwable is compared too. Throwable keeps Object's identity equals, so a Failed
         * with an error is not equal to its own parcelled copy, whose error is null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failed) return false

            if (errorCode != other.errorCode) return false
            if (errorMessage != other.errorMessage) return false
            if (error != other.error) return false

            return true
        }

        /**
         * Uses the same three fields as equals, with 31 as the multiplier and 0 for each null.
         */
        override fun hashCode(): Int {
            var result = errorCode ?: 0
            result = 31 * result + (errorMessage?.hashCode() ?: 0)
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Failed(errorCode=$errorCode, errorMessage=$errorMessage, error=$error)"
        }

        companion object CREATOR : Parcelable.Creator<Failed> {
            override fun createFromParcel(parcel: Parcel): Failed {
                return Failed(parcel)
            }

            override fun newArray(size: Int): Array<Failed?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries no data, so writeToParcel writes nothing and the creator needs nothing to read.
     */
    object Pause : DownloadState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Pause> {
            override fun createFromParcel(parcel: Parcel): Pause {
                // Returns the singleton, so `is` checks and `===` comparisons on an unparcelled
                // state still match Pause.
                return Pause
            }

            override fun newArray(size: Int): Array<Pause?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same pattern as Pause: no data is written, and the creator hands back the singleton.
     */
    object Finished : DownloadState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Finished> {
            override fun createFromParcel(parcel: Parcel): Finished {
                // Returning the singleton keeps `DownloadState.Finished ->` matches, such as the
                // one in DownloadData.toString, working after unparcelling.
                return Finished
            }

            override fun newArray(size: Int): Array<Finished?> {
                return arrayOfNulls(size)
            }
        }
    }

}
