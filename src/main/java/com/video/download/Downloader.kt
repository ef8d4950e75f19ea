/*
 * Base request carrying the target URL, which Gson writes alongside subclass fields.
 */
package com.video.download

open class Downloader(
    private val url: String
)
