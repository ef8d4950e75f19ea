/*
 * Records one registered device with its creation time, expiry time and original_custom_oid.
 */
package com.obvinix.videoconverter.login.bean

data class RegisterDeviceData(
	val device_id: String,
	val create_time: Long,
	val expire_time: Long,
	val original_custom_oid: String
)
