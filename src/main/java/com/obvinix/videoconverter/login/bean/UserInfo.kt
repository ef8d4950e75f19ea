/*
 * Holds a user profile whose constructor fields are all nullable, plus local vip and device state.
 * That local state is set after construction.
 */
package com.obvinix.videoconverter.login.bean

data class UserInfo(
	val uid: Int?,
	val username: String?,
	val nickname: String?,
	val email: String?,
	val phone: String?,
	val head_pic: String?,
	val brand_id: Int?,
	val is_first_register: Int?,
	val vip: Int?
) {
	// Local state, not part of equals/hashCode but shown by toString
	var isVip: Boolean = false
	var totalDevices: Int = 0
	var remainingDevices: Int = 0
	var expire_time: Long = 0

	override fun toString(): String {
		// A data class's generated toString covers only constructor properties, so this override
		// is needed to also show the body properties.
		return "UserInfo(uid=$uid, username=$username, nickname=$nickname, email=$email, phone=$phone, " +
			"head_pic=$head_pic, brand_id=$brand_id, is_first_register=$is_first_register, vip=$vip, " +
			"isVip=$isVip, totalDevices=$totalDevices, remainingDevices=$remainingDevices, expire_time=$expire_time)"
	}
}
