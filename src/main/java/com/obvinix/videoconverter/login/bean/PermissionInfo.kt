/*
 * Holds the total_devices and devices counts and an expiry time.
 */
package com.obvinix.videoconverter.login.bean

data class PermissionInfo(
	val total_devices: Int,
	val devices: Int,
	val expire_time: Long
)
