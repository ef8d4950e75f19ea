/*
 * Holds a user's account profile as nullable fields that all default to null. Only email and
 * head_pic are public; the rest are private, reachable from outside only through the generated
 * equals, hashCode, toString and copy.
 */
package com.obvinix.accountcenter.bean

data class AccountInfoModel(
    private var uid: Int? = null,
    private var username: String? = null,
    private var nickname: String? = null,
    var email: String? = null,
    var head_pic: String? = null,

    private var brand_id: Int? = null,

    private var birthday: String? = null,

    private var is_first_register: Int? = null,
    private var vip: Int? = null,
    private var sex: String? = null,

    private var first_name: String? = null,
    private var last_name: String? = null,
    private var address: String? = null,
    private var contact_email: String? = null,
    private var account_id: String? = null
)
