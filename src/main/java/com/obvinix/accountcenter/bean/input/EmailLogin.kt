package com.obvinix.accountcenter.bean.input

/** Email sign-in input; the two flags say whether the email and the password are kept on disk. */
data class EmailLogin(
    val username: String,
    val password: String,
    val rememberEmail: Boolean = true,
    val rememberPassword: Boolean = false
)
