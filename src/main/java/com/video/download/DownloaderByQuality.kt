/*
 * Download request chosen by media type and audio/video quality, serialized to JSON by property
 * name.
 */
package com.video.download

data class DownloaderByQuality(
    private val url: String,
    private val media_type: String,
    private val audio_quality: String?,
    private val video_quality: String?,
    private val save_path: String,
    private val external_info: ExternalInfo? = ExternalInfo()
) {
    private val read_cookie: String = "false"
}
