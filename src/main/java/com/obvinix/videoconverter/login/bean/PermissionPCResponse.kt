/*
 * Wraps a PermissionPC payload that may be null, with a code and message.
 */
package com.obvinix.videoconverter.login.bean

data class PermissionPCResponse(
    val code: Int,
    val msg: String,
    val `data`: PermissionPC?
)
