/*
 * Wraps an optional RegisterDeviceData with a numeric code and message.
 */
package com.obvinix.videoconverter.login.bean

data class RegisterDeviceResponse(
    val code: Int,
    val msg: String,
    val `data`: RegisterDeviceData?
)
