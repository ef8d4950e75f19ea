/*
 * Extra options nested in requests, whose null fields are left out by a default Gson.
 */
package com.video.download

class ExternalInfo(
    val spotifymode: Int = 1,
    val cookies_path: String? = null,
    val email: String? = null,
    val regcode: String? = null
)
