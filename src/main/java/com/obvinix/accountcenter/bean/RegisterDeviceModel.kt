/*
 * Device registration record whose fields are private and default to empty strings or zero, never
 * null.
 */
package com.obvinix.accountcenter.bean

data class RegisterDeviceModel(
    private var device_id: String = "",
    private var create_time: Long = 0,
    private var expire_time: Long = 0,
    private var original_custom_oid: String = "",
)
