/*
 * Envelope that pairs a request object with a log path for the native JSON.
 */
package com.video.download

class DownloadJson(
    val downloader: Any,
    private val log_path: String?
)
