/*
 * Playlist parse request that marks the device as android, does not read cookies, and takes
 * optional headers and extra info.
 */
package com.obvinix.service

class ParserPlaylist(
    url: String, private val http_headers: HttpHeaderV2? = null,
    private val external_info: ExternalInfo? = null
) : Downloader(url) {
    private val read_cookie: String = "false"
    private val device: String = "android"
    private val playlist: String = "true"
}
