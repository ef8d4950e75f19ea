/*
 * Describes one goods item, with amount held as a String rather than a number.
 */
package com.obvinix.videoconverter.login.bean

data class Goods(
	val id: Int,
	val name: String,
	val license_name: String,
	val amount: String,
	val currency: String,
	val is_bind: Boolean,
	val parent_pid: Int,
	val status: Int
)
