/*
 * Describes a download by URL, media type, optional audio and video quality and save path, plus
 * optional playlist and extra info; equals, hashCode and toString cover these seven values.
 */
package com.obvinix.service

class DownloaderByQuality(
    private val url: String,
    private val media_type: String,
    private val audio_quality: String?,
    private val video_quality: String?,
    private val save_path: String,
    private val playlist: String? = null,
    private val external_info: ExternalInfo? = null,
) {

    /**
     * Constant for every instance, so these two fields are left out of equality and hashing.
     */
    private val read_cookie = "false"
    private val device = "android"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DownloaderByQuality) return false

        if (url != other.url) return false
        if (media_type != other.media_type) return false
        if (audio_quality != other.audio_quality) return false
        if (video_quality != other.video_quality) return false
        if (save_path != other.save_path) return false
        if (playlist != other.playlist) return false
        return external_info == other.external_info
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in the equals order; a null quality, playlist or
        // extra info contributes 0, so a request built without a playlist equals and hashes like
        // one given playlist = null.
        var result = url.hashCode()
        result = 31 * result + media_type.hashCode()
        result = 31 * result + (audio_quality?.hashCode() ?: 0)
        result = 31 * result + (video_quality?.hashCode() ?: 0)
        result = 31 * result + save_path.hashCode()
        result = 31 * result + (playlist?.hashCode() ?: 0)
        result = 31 * result + (external_info?.hashCode() ?: 0)
        return result
    }

    /**
     * The text form lists all seven constructor values but not the two constants.
     */
    override fun toString(): String {
        return "DownloaderByQuality(url=$url, media_type=$media_type, audio_quality=$audio_quality, video_quality=$video_quality, save_path=$save_path, playlist=$playlist, external_info=$external_info)"
    }
}
