package com.obvinix.videoconverter.update

import com.google.gson.annotations.SerializedName

data class VersionCheck(
    var NeedUpdate: Int? = null,
    var DownloadURL: String? = null,
    var CDNURL: String? = null,
    @SerializedName("Release Date")// Gson 按实际的名字去找
    var ReleaseDate: String? = null,
    var FileSize: String? = null,
    var MD5: String? = null,
    var LanchApplication: String? = null,
    var Version: String? = null,
    @SerializedName("What's News")
    var WhatsNews: String? = null,
    var upgrade_type: Int? = null
){

    /**
     * Null or any value other than 1 means no update.
     */
    fun isUpdateNeeded(): Boolean {
        return NeedUpdate == 1
    }
}
