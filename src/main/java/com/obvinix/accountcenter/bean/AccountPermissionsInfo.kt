/*
 * Carries an account's permission record as nullable fields that default to null. Of the public
 * fields, AccountModel.isPermissionValid reads only expire_time and total_devices.
 */
package com.obvinix.accountcenter.bean

/**
 * isPermissionValid treats expire_time as seconds, multiplying by 1000L to compare with
 * System.currentTimeMillis. An expire_time of 0 never expires, and a total_devices above 0 is also
 * required.
 */
data class AccountPermissionsInfo(
    private var id: Int? = null,
    private var brand_id: Int? = null,
    private var unit_id: Int? = null,
    private var system: String? = null,
    var expire_time: Int? = null,
    private var create_time: Int? = null,
    private var total_pcs: Int? = null,
    var total_devices: Int? = null,
    private var total_flow: Int? = null,
    private var total_coins: Int? = null,
    private var total_score: Int? = null,
    private var total_files: Int? = null,
    private var total_times: Int? = null,
    private var brand_name: String? = null,
    private var unit_name: String? = null,
    private var level: Int? = null,
    private var member_id: String? = null,
    private var member_name: String? = null,
    private var member_value: String? = null,
    private var rule_type_name: String? = null,
    private var rule_type_value: String? = null,
    private var rule_type_id: String? = null,
    private var type: String? = null,
    private var pcs: String? = null,
    var devices: String? = null,
    private var coins: String? = null,
    private var score: String? = null,
    private var times: String? = null,
)
