/*
 * Sniff-only parse request for one URL, with an optional save path and headers; cookies are not
 * read.
 */
package com.obvinix.service

class ParserSingle(
    private val save_path: String?,
    url: String,
    private val http_headers: HttpHeaderV2?
) : Downloader(url) {
    private val sniff_only: String = "true"
    private val read_cookie: String = "false"
    private val device: String = "android"
}
