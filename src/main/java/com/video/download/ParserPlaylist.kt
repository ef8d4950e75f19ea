/*
 * Parse request asking for a playlist, with the cookie and playlist flags sent as strings.
 */
package com.video.download

class ParserPlaylist(
    url: String,
    private val http_headers: HttpHeaderV2?
) : Downloader(url) {
    private val read_cookie = "false"
    private val playlist: String = "true"
    private val external_info = ExternalInfo()
}
