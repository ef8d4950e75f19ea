/*
 * Holds progress and eta values, with Gson's JsonAdapter annotation routing eta through
 * MyFloatDeserializer; equality and hashing use both fields.
 */
package com.obvinix.download.aidl.bean

import com.video.download.ifa.MyFloatDeserializer

import com.google.gson.annotations.JsonAdapter as DeserializeWith

class ParseResultDownloadingV2 {
    val progress: Float? = null
    @DeserializeWith(MyFloatDeserializer::class)
    val eta: Float? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParseResultDownloadingV2) return false

        if (progress != other.progress) return false
        if (eta != other.eta) return false

        return true
    }

    /**
     * hashCode on a null Float gives 0, so an instance with both fields null hashes to 31 * 0 + 0
     * = 0.
     */
    override fun hashCode(): Int {
        var result = progress.hashCode()
        result = 31 * result + eta.hashCode()
        return result
    }

    override fun toString(): String {
        return "ParseResultDownloadingV2(progress=$progress, eta=$eta)"
    }

}
