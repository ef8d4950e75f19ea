package com.obvinix.accountcenter.bean

import unnamed.SerializationControl

/**
 * Both fields are nullable; timeRemaining is flagged serialize = false, deserialize = false.
 */
data class CaptchaModel(
    val token: String?, @SerializationControl(serialize = false, deserialize = false) val timeRemaining: Int?
)
