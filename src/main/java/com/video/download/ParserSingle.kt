/*
 * Parse request that only sniffs media info, where a null save path is omitted from default Gson
 * output.
 */
package com.video.download

class ParserSingle(
    private val save_path: String?,
    url: String,
    private val http_headers: HttpHeaderV2?
) : Downloader(url) {
    private val sniff_only: String = "true"
    private val read_cookie: String = "false"
}
