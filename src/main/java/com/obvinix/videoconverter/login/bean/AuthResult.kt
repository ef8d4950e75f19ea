/*
 * Wraps a non-null AccessData payload with a numeric code and a message.
 */
package com.obvinix.videoconverter.login.bean

data class AuthResult(
	val code: Int,
	val msg: String,
	val `data`: AccessData
)
