/*
 * Models the states of a download as a sealed set of Parcelable types, so a state can cross a
 * Binder boundary. The stateless states are singletons whose creators hand back the same instance.
 * Failed, Downloading and Selected carry data, and each reads its fields back in the order its
 * writeToParcel writes them. Reordering a write without changing the matching read shifts every
 * later field.
 */
package com.obvinix.service.aidl.bean

import android.os.Parcel
import android.os.Parcelable

sealed class DownloadState : Parcelable {
    /**
     * Nothing is written for a singleton, and the creator returns the one existing instance, so
     * identity checks such as === still hold after unparcelling.
     */
    object Finished : DownloadState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Finished> = object : Parcelable.Creator<Finished> {
            override fun createFromParcel(parcel: Parcel): Finished = Finished

            override fun newArray(size: Int): Array<Finished?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
    }

    object Pause : DownloadState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Pause> = object : Parcelable.Creator<Pause> {
            override fun createFromParcel(parcel: Parcel): Pause = Pause

            override fun newArray(size: Int): Array<Pause?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
    }

    object Parsing : DownloadState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Parsing> = object : Parcelable.Creator<Parsing> {
            override fun createFromParcel(parcel: Parcel): Parsing = Parsing

            override fun newArray(size: Int): Array<Parsing?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
    }

    object Converting : DownloadState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Converting> = object : Parcelable.Creator<Converting> {
            override fun createFromParcel(parcel: Parcel): Converting = Converting

            override fun newArray(size: Int): Array<Converting?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {}
    }

    /**
     * errorCode is written with writeValue, so a null code survives the round trip, and the
     * secondary constructor reads it back with a safe cast. Because error is never written, an
     * unparcelled copy always has error set to null; being a data class, it compares unequal to an
     * original whose error was set.
     */
    data class Failed(val errorCode: Int?, val errorMessage: String?, val error: Throwable? = null) : DownloadState() {
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()
        )

        companion object CREATOR : Parcelable.Creator<Failed> {
            override fun createFromParcel(parcel: Parcel): Failed {
                return Failed(parcel)
            }

            override fun newArray(size: Int): Array<Failed?> {
                return arrayOfNulls(size)
            }
        }

        // The throwable itself is not parcelled.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(errorCode)
            parcel.writeString(errorMessage)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Unlike its siblings this is not a data class, so equality is by reference. timeRemaining and
     * speed are mutable and sit outside the primary constructor, so they are set after
     * construction.
     */
    class Downloading(val progress: Int?) : DownloadState() {
        var timeRemaining: Int? = null
        var speed: String? = null

        /**
         * Reads progress, then timeRemaining, then speed, mirroring writeToParcel; each uses
         * readValue, so null fields come back as null.
         */
        constructor(parcel: Parcel) : this(parcel.readValue(Int::class.java.classLoader) as? Int) {
            timeRemaining = parcel.readValue(Int::class.java.classLoader) as? Int
            speed = parcel.readValue(String::class.java.classLoader) as? String
        }

        companion object CREATOR : Parcelable.Creator<Downloading> {
            override fun createFromParcel(parcel: Parcel): Downloading {
                return Downloading(parcel)
            }

            override fun newArray(size: Int): Array<Downloading?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(progress)
            parcel.writeValue(timeRemaining)
            parcel.writeValue(speed)
        }

        override fun toString(): String {
            return "Downloading(progress=$progress, timeRemaining=$timeRemaining, speed=$speed)"
        }
    }

    /**
     * The nested result is written with writeParcelable, which records its class so readParcelable
     * can rebuild it, and a null selected comes back as null.
     */
    data class Selected(val selected: ParseResultSelected?) : DownloadState() {
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<ParseResultSelected>(ParseResultSelected::class.java.classLoader)
        )

        companion object CREATOR : Parcelable.Creator<Selected> {
            override fun createFromParcel(parcel: Parcel): Selected {
                return Selected(parcel)
            }

            override fun newArray(size: Int): Array<Selected?> {
                return arrayOfNulls(size)
            }
        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(selected, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
