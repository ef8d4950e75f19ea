/*
 * Gson model of an update-check response; SerializedName maps properties to server keys, some
 * containing spaces or apostrophes.
 */
package com.obvinix.videoconverter.update

import com.google.gson.annotations.SerializedName

data class VersionCheck(
    @SerializedName("NeedUpdate")
    var needUpdate: Int? = null,
    @SerializedName("DownloadURL")
    var downloadURL: String? = null,
    var CDNURL: String? = null,
    @SerializedName("Release Date")// Gson 按实际的名字去找
    var ReleaseDate: String? = null,
    var FileSize: String? = null,
    var MD5: String? = null,
    var LanchApplication: String? = null,
    @SerializedName("Version")
    var version: String? = null,
    @SerializedName("What's News")
    var whatsNews: String? = null,
    @SerializedName("upgrade_type")
    var upgradeType: Int? = null
){

    /**
     * Only a needUpdate of exactly 1 counts; null or any other number means no update.
     */
    fun isUpdateNeeded(): Boolean {
        return needUpdate == 1
    }
}
