/*
 * Holds one nullable flag, read by Gson from the is_valid_period key.
 */
package com.obvinix.accountcenter.bean

import com.google.gson.annotations.SerializedName

data class PermissionPC(
    @SerializedName("is_valid_period")
    var isValidPeriod: Boolean? = null
)
