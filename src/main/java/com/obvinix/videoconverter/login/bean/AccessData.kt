/*
 * Holds an access token together with its token type and its lifetime in expires_in.
 */
package com.obvinix.videoconverter.login.bean

data class AccessData(
	val expires_in: Long,
	val access_token: String,
	val token_type: String
)
