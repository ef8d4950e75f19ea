package com.obvinix.accountcenter.bean

/**
 * The login tokens kept after a sign-in (UserPrefs stores it as JSON under "AccessData").
 */
data class LoginModel(
    var tokenType: String? = null,
    var expiresIn: Long = 0,
    var accessToken: String? = null,
    var refreshToken: String? = null
) {
    /** Expiry time in seconds: the second field holds expiresIn + now when the login is saved. */
    val expiresAt: Long get() = expiresIn

    val token: String? get() = accessToken
}
