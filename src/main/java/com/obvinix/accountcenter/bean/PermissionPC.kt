package com.obvinix.accountcenter.bean

/**
 * Null means the value was never set, which differs from false.
 */
data class PermissionPC(
    var is_valid_period: Boolean? = null
)
