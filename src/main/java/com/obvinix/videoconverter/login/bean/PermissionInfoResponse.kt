/*
 * Wraps a list of PermissionInfo entries with a code and a message.
 */
package com.obvinix.videoconverter.login.bean

data class PermissionInfoResponse(
	val code: Int,
	val msg: String,
	val `data`: List<PermissionInfo>
)
