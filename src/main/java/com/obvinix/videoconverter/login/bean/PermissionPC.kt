/*
 * Carries a single validity flag, which is nullable, so callers must handle null.
 */
package com.obvinix.videoconverter.login.bean

data class PermissionPC(
    val is_valid_period: Boolean?
)
