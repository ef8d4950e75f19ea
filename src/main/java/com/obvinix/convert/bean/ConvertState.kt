/*
 * Models the stages of a conversion as a sealed set of Parcelable states: progress, pause,
 * failure, per-file start and completion, a batch result and overall finish. Each subclass writes
 * only its own fields and has its own creator that reads them back in the same order. Changing a
 * field therefore means changing writeToParcel and the parcel constructor together. Stateless
 * stages are singleton objects whose creators return the same instance, so identity checks still
 * hold after unparcelling.
 */
package com.obvinix.convert.bean

import android.os.Parcel
import android.os.Parcelable

sealed class ConvertState : Parcelable {
    data class Converting(
        val progress: Int
    ) : ConvertState() {
        constructor(parcel: Parcel) : this(parcel.readInt())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(progress)
        }

        /**
         * A companion named CREATOR becomes a static field on the class, which is how the
         * Parcelable mechanism finds the creator.
         */
        companion object CREATOR : Parcelable.Creator<Converting> {
            override fun createFromParcel(parcel: Parcel): Converting {
                return Converting(parcel)
            }

            override fun newArray(size: Int): Array<Converting?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Pause : ConvertState() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes nothing, because the object carries no data; its creator likewise reads nothing
         * back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Pause> = object : Parcelable.Creator<Pause> {
            override fun createFromParcel(parcel: Parcel): Pause {
                // Returns the singleton rather than a new instance, so equality and when-branches
                // on Pause keep working after a round trip.
                return Pause
            }

            override fun newArray(size: Int): Array<Pause?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Failed(
        val errorCode: Int,
        val errorMessage: String? = null,
        val error: Throwable? = null
    ) : ConvertState() {
        /**
         * Only errorCode and errorMessage are read; error is never written, so a restored Failed
         * always has a null Throwable.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(errorCode)
            parcel.writeString(errorMessage)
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

    data class PartiallyStart(
        val current: Int,
        val total: Int,
        val currentFile: String?
    ) : ConvertState() {
        /**
         * Reads current, total and then currentFile, the order writeToParcel uses; currentFile may
         * be null.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readString())

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(current)
            parcel.writeInt(total)
            parcel.writeString(currentFile)
        }

        companion object CREATOR : Parcelable.Creator<PartiallyStart> {
            override fun createFromParcel(parcel: Parcel): PartiallyStart {
                return PartiallyStart(parcel)
            }

            override fun newArray(size: Int): Array<PartiallyStart?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class PartiallyDone(
        val current: Int,
        val total: Int,
        val currentSuccess: Boolean,
        val currentFile: String?
    ) : ConvertState() {
        /**
         * The Boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
         * back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(current)
            parcel.writeInt(total)
            parcel.writeByte(if (currentSuccess) 1 else 0)
            parcel.writeString(currentFile)
        }

        companion object CREATOR : Parcelable.Creator<PartiallyDone> {
            override fun createFromParcel(parcel: Parcel): PartiallyDone {
                return PartiallyDone(parcel)
            }

            override fun newArray(size: Int): Array<PartiallyDone?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class PartiallyFinished(
        val success: Int,
        val total: Int,
        val results: BooleanArray
    ) : ConvertState() {
        /**
         * createBooleanArray reads the length-prefixed array written by writeBooleanArray; the
         * assertion throws if a null array was written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.createBooleanArray()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(success)
            parcel.writeInt(total)
            parcel.writeBooleanArray(results)
        }

        companion object CREATOR : Parcelable.Creator<PartiallyFinished> {
            override fun createFromParcel(parcel: Parcel): PartiallyFinished {
                return PartiallyFinished(parcel)
            }

            override fun newArray(size: Int): Array<PartiallyFinished?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Overrides data-class equality because BooleanArray compares by reference; with
         * contentEquals, two states holding separate [true, false] arrays and equal counts are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PartiallyFinished) return false

            if (success != other.success) return false
            if (total != other.total) return false
            if (!results.contentEquals(other.results)) return false

            return true
        }

        /**
         * Combines the fields with the usual 31 multiplier and the array's content hash, keeping
         * hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = success
            result = 31 * result + total
            result = 31 * result + results.contentHashCode()
            return result
        }
    }

    object Finished : ConvertState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Finished> = object : Parcelable.Creator<Finished> {
            override fun createFromParcel(parcel: Parcel): Finished {
                // Like Pause, returns the singleton so Finished is still recognised by identity
                // after unparcelling.
                return Finished
            }

            override fun newArray(size: Int): Array<Finished?> {
                return arrayOfNulls(size)
            }
        }
    }
}
