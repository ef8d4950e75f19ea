/*
 * Wraps a non-null UserInfo payload with a numeric code and a message.
 */
package com.obvinix.videoconverter.login.bean

data class UserResult(
	val code: Int,
	val msg: String,
	val `data`: UserInfo
)
