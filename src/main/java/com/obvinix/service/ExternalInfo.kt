/*
 * Optional extra settings for a download, all nullable and defaulting to null, including nested
 * Cookies.
 */
package com.obvinix.service

class ExternalInfo(
    private val spotifymode: Int? = null,
    private val cookies_path: String? = null,
    private val email: String? = null,
    private val regcode: String? = null,
    private val cookies: Cookies? = null,
    private val AppleMusicMode: Int? = null
)
