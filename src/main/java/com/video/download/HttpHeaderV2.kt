/*
 * Header object whose Cookie property becomes the "Cookie" JSON key.
 */
package com.video.download

data class HttpHeaderV2(
    private val Cookie: String?
)
