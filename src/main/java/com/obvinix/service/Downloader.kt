/*
 * Open base type that holds only a single private URL.
 */
package com.obvinix.service

open class Downloader(
    private val url: String,
)
