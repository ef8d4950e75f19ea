/*
 * Describes a download by URL, format and save path, with optional headers and extra info;
 * equality, hashing and text form are built from these five constructor values.
 */
package com.obvinix.service

class DownloaderById(
    private val url: String,
    private val custom_format: String,
    private val save_path: String,
    private val http_headers: HttpHeaderV2? = null,
    private val external_info: ExternalInfo? = null
) {

    /**
     * Fixed on every instance, so equals, hashCode and toString leave it and device out.
     */
    private val read_cookie = "false"

    private val device = "android"

    override fun toString(): String {
        return "DownloaderById(url=$url, custom_format=$custom_format, save_path=$save_path, http_headers=$http_headers, external_info=$external_info)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DownloaderById) return false

        if (url != other.url) return false
        if (custom_format != other.custom_format) return false
        if (save_path != other.save_path) return false

        if (http_headers != other.http_headers) return false
        return external_info == other.external_info
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold in the same field order as equals; nullable parts add 0 when
        // null, so instances that are equal under equals always hash alike.
        var result = url.hashCode()
        result = 31 * result + custom_format.hashCode()
        result = 31 * result + save_path.hashCode()
        result = 31 * result + (http_headers?.hashCode() ?: 0)
        result = 31 * result + (external_info?.hashCode() ?: 0)
        return result
    }
}
