/*
 * Wraps a list of Order records with a numeric code and a message.
 */
package com.obvinix.videoconverter.login.bean

data class OrderResponse(
	val code: Int,
	val msg: String,
	val `data`: List<Order>
)
