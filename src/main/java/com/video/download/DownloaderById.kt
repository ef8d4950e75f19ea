/*
 * Download request by format id, where Gson writes each property name, underscores included, as a
 * JSON key.
 */
package com.video.download

data class DownloaderById(
    private val url: String,
    private val custom_format: String,
    private val save_path: String,
    private val http_headers: HttpHeaderV2? = null,
    private val external_info: ExternalInfo? = ExternalInfo()
) {
    private val read_cookie: String = "false"
}
