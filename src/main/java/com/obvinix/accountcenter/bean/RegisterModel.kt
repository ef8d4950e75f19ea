/*
 * Holds a registered user's ids, name and creation time, all private and nullable.
 */
package com.obvinix.accountcenter.bean

data class RegisterModel(
    private var uid: Int? = null,
    private var username: String? = null,
    private var brand_id: Int? = null,
    private var create_time: Int? = null,
)
