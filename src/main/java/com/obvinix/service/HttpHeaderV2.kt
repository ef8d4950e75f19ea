/*
 * Wraps a single nullable Cookie header value with value-based equality.
 */
package com.obvinix.service

class HttpHeaderV2(
    private val Cookie: String?,
) {
    override fun toString(): String {
        return "HttpHeaderV2(Cookie=$Cookie)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HttpHeaderV2) return false

        if (Cookie != other.Cookie) return false

        return true
    }

    override fun hashCode(): Int {
        // A null Cookie hashes to 0, matching equals, under which two null cookies compare equal.
        return Cookie?.hashCode() ?: 0
    }
}
