package com.obvinix.accountcenter.bean

import com.google.gson.annotations.Expose as SerializationControl

/**
 * Both fields are nullable; timeRemaining is flagged serialize = false, deserialize = false.
 */
data class CaptchaModel(
    val token: String?, @SerializationControl(serialize = false, deserialize = false) val timeRemaining: Int?
)
