/*
 * Describes one order and its list of Goods, with prices as Double and times as Long. The
 * platform, bundle and original_custom_oid fields are nullable.
 */
package com.obvinix.videoconverter.login.bean

data class Order(
	val id: Int,
	val order_no: String,
	val status: Int,
	val create_time: Long,
	val currency: String,
	val platform_type: Int?,
	val order_type: Int,
	val original_custom_oid: String?,
	val platform_id: Int?,
	val bundle_goods_id: Int?,
	val expire_time: Long,
	val order_price: Double,
	val platform_name: String?,
	val invoice_url: String,
	val is_renew: Int,
	val goods: List<Goods>
)
