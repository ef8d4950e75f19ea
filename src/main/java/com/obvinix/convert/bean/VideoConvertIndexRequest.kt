/*
 * Parcelable video conversion request that carries integer codes for format, encoders, resolution,
 * frame rate and audio bitrate, plus an enabled flag. The parcel constructor reads values in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor. outputFileName builds the final name from outputName and either the input extension
 * or a CodecNames lookup. taskId and tag are not written to the parcel, so a rebuilt request gets
 * a fresh taskId and a null tag.
 */
package com.obvinix.convert.bean

import android.os.Parcel
import android.os.Parcelable
import unnamed.CodecNames

class VideoConvertIndexRequest(
    inputUri: String,
    inputExtension: String,
    outputName: String,
    duration: Int,
    var videoFormat: Int = 1,
    var videoEncoder: Int = 1,
    var audioEncoder: Int = 65537,
    var resolution: Int = 1,
    var frameRate: Int = 1,
    var audioBitrate: Int = 1
) : BaseConvertRequest(inputUri, inputExtension, outputName, duration), Parcelable {

    var enabled = false

    /**
     * The positional reads must match writeToParcel: three strings, then duration, then the six
     * codes; each `!!` throws if a null string comes back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // Read after the primary constructor has run, because enabled is the last value written
        // and is not a constructor parameter.
        enabled = parcel.readByte() != 0.toByte()
    }

    /**
     * For example, outputName "clip" with inputExtension "mov" and videoFormat 1 gives "clip.mov";
     * any other videoFormat takes its extension from CodecNames.extensionOf.
     */
    val outputFileName: String get() {
        // Format 1 keeps the input's extension
        return if (videoFormat == 1) {
            "$outputName.$inputExtension"
        } else {
            "$outputName.${CodecNames.extensionOf(videoFormat)}"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "VideoConvertIndexRequest(input='$inputUri', inputExtension='$inputExtension', outputName='$outputName', " +
                "videoFormat='$videoFormat', videoEncoder='$videoEncoder', audioEncoder='$audioEncoder', resolution='$resolution', " +
                "frameRate='$frameRate', audioBitrate='$audioBitrate', duration='$duration')"
    }

    /**
     * Any change to this order or to the set of values written must also be made in the parcel
     * constructor, or values read back land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inputUri)
        parcel.writeString(inputExtension)
        parcel.writeString(outputName)
        parcel.writeInt(duration)
        parcel.writeInt(videoFormat)
        parcel.writeInt(videoEncoder)
        parcel.writeInt(audioEncoder)
        parcel.writeInt(resolution)
        parcel.writeInt(frameRate)
        parcel.writeInt(audioBitrate)
        // The flag travels as one byte, 1 or 0, and the parcel constructor treats any nonzero byte
        // as true.
        parcel.writeByte(if (enabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VideoConvertIndexRequest> {
        override fun createFromParcel(parcel: Parcel): VideoConvertIndexRequest {
            return VideoConvertIndexRequest(parcel)
        }

        override fun newArray(size: Int): Array<VideoConvertIndexRequest?> {
            return arrayOfNulls(size)
        }
    }
}
