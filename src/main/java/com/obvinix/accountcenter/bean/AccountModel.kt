package com.obvinix.accountcenter.bean

data class AccountModel(
    val accountInfoModel: AccountInfoModel, val accountPermissionsInfo: AccountPermissionsInfo? = null
) {

    val isPermissionValid: Boolean
        // Valid while not expired (an expire_time of 0 never expires) and at least one device is allowed
        get() {
            // Null permissions or null expire_time count as invalid.
            if (accountPermissionsInfo?.expire_time != null) {
                // expire_time is in seconds; multiplying by 1000L makes a Long, so 2_000_000_000
                // becomes 2_000_000_000_000 ms without Int overflow.
                if (accountPermissionsInfo.expire_time!! * 1000L <= System.currentTimeMillis() && accountPermissionsInfo.expire_time != 0) {
                    return false
                }
                // Null or zero total_devices falls through to false.
                if (accountPermissionsInfo.total_devices != null && accountPermissionsInfo.total_devices!! > 0) {
                    return true
                }
            }
            return false
        }

}
