/*
 * Wraps a downloader of any type together with an optional log path.
 */
package com.obvinix.service

class DownloadJson(private val downloader: Any, private val log_path: String?)
