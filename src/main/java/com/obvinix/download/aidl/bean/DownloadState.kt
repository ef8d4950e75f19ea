/*
 * Models the stages of a download as a sealed hierarchy: paused, parsing, downloading with
 * progress, finished or selected with a parse result, and failed with an error. Each subclass is
 * its own Parcelable with its own CREATOR, so a parent writing it with writeParcelable stores the
 * class name and the reader picks the matching creator. Pause and Parsing carry no data and
 * unparcel to a shared INSTANCE, while the others write their fields in a fixed order that their
 * parcel constructors mirror.
 */
package com.obvinix.download.aidl.bean

import android.os.Parcel
import android.os.Parcelable

sealed class DownloadState : Parcelable {
    class Pause : DownloadState() {
        /**
         * Nothing is written, since a Pause has no fields to restore.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val INSTANCE = Pause()

            @JvmField
            val CREATOR = object : Parcelable.Creator<Pause> {
                // Every read returns INSTANCE; Pause does not override equals, so a Pause built
                // directly with its constructor is not equal to it.
                override fun createFromParcel(source: Parcel): Pause = INSTANCE

                override fun newArray(size: Int): Array<Pause?> = arrayOfNulls(size)
            }
        }
    }

    class Downloading(
        val progress: Int?
    ) : DownloadState() {
        /**
         * timeRemaining and speed are not constructor parameters, so they are set after
         * construction and written after progress.
         */
        var timeRemaining: Int? = null
        var speed: String? = null

        /**
         * The read order progress, timeRemaining, speed matches writeToParcel, and readValue keeps
         * a written null as null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int
        ) {
            timeRemaining = parcel.readValue(Int::class.java.classLoader) as? Int
            speed = parcel.readValue(String::class.java.classLoader) as? String
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(progress)
            parcel.writeValue(timeRemaining)
            parcel.writeValue(speed)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String {
            return "Downloading(progress=$progress, timeRemaining=$timeRemaining, speed=$speed)"
        }

        companion object CREATOR : Parcelable.Creator<Downloading> {
            override fun createFromParcel(parcel: Parcel): Downloading {
                return Downloading(parcel)
            }

            override fun newArray(size: Int): Array<Downloading?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Finished(val finishedV2: ParseResultFinishedV2?) : DownloadState() {

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(ParseResultFinishedV2::class.java.classLoader),
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable accepts a null result, and the parcel constructor reads it back as
            // null.
            parcel.writeParcelable(finishedV2, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Finished> {
            override fun createFromParcel(parcel: Parcel): Finished {
                return Finished(parcel)
            }

            override fun newArray(size: Int): Array<Finished?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Parsing : DownloadState() {
        override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val INSTANCE = Parsing()

            @JvmField
            val CREATOR = object : Parcelable.Creator<Parsing> {
                // As with Pause, every read yields the single INSTANCE.
                override fun createFromParcel(source: Parcel): Parsing = INSTANCE

                override fun newArray(size: Int): Array<Parsing?> = arrayOfNulls(size)
            }
        }
    }

    data class Failed constructor(
        val errorCode: Int?,
        val errorMessage: String?,
        val error: Throwable? = null
    ) : DownloadState() {
        /**
         * Only the code and message are read, so error is null on every unparcelled Failed and two
         * such copies are equal when code and message match.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()
        )

        // The throwable itself is not parcelled.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(errorCode)
            parcel.writeString(errorMessage)
        }

        override fun describeContents(): Int {
            return 0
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

    data class Selected(val selected: ParseResultSelected?) : DownloadState() {

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(ParseResultSelected::class.java.classLoader),
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // As with Finished, a null selected result is written and read back as null.
            parcel.writeParcelable(selected, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Selected> {
            override fun createFromParcel(parcel: Parcel): Selected {
                return Selected(parcel)
            }

            override fun newArray(size: Int): Array<Selected?> {
                return arrayOfNulls(size)
            }
        }
    }

}
