/*
 * One locale's checkout links: cart and PayPal URLs per plan, plus the language keys it serves.
 */
package com.obvinix.videoconverter.sub.bean

data class Cart(
    var language: String,
    var month_cart: String,
    var month_paypal: String,
    var year_cart: String,
    var year_paypal: String,
    var perpetual_cart: String,
    var perpetual_paypal: String,
    var languageKey: MutableList<String>
)
