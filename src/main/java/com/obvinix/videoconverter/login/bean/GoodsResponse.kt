/*
 * Holds one goods entry read through Gson, where @SerializedName maps the JSON keys former_price
 * and cycle_type onto the camelCase properties formerPrice and cycleType. The other properties
 * keep their snake_case key names as they stand.
 */
package com.obvinix.videoconverter.login.bean

import com.google.gson.annotations.SerializedName

data class GoodsResponse(
    val id: Int,
    val site_id: Int?,
    val language: String?,
    val name: String,
    val short_name: String,
    val price: Double,
    @SerializedName("former_price") val formerPrice: Double,
    val currency: String,
    val support_renewal: Int?,
    val renewal_price: Double,
    val description: String,
    val recommend: Int?,
    val cart: Int,
    @SerializedName("cycle_type") val cycleType: Int
)
