/*
 * Holds a captcha token; @Expose marks timeRemaining to be skipped by Gson's expose filtering.
 */
package com.obvinix.accountcenter.bean

import com.google.gson.annotations.Expose

data class CaptchaModel(
    val token: String?, @Expose(serialize = false, deserialize = false) val timeRemaining: Int?
)
