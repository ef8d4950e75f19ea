package com.obvinix.accountcenter.bean.input

/** Email sign-up or password-reset input: the emailed code and the new password (typed once). */
data class EmailRegisterRequest(
    val email: String,
    val password: String,
    val code: Int,
    val autoLogin: Boolean
) {
    val passwordConfirmation: String get() = password
}
