/*
 * A channel name with the list of per-language carts to choose from.
 */
package com.obvinix.videoconverter.sub.bean

data class ShoppingCarts(
    var channel: String,
    var carts: List<Cart>
)
