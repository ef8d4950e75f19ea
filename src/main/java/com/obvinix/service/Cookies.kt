/*
 * Cookie values; SerializedName maps the hyphenated JSON key onto media_user_token.
 */
package com.obvinix.service

import com.google.gson.annotations.SerializedName

class Cookies(
    private val itua: String? = null,
    @SerializedName("media-user-token")
    private val media_user_token: String? = null
)
