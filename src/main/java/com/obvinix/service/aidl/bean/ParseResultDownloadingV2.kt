/*
 * Holds progress and eta; Gson reads eta through MyFloatDeserializer instead of its default
 * handling.
 */
package com.obvinix.service.aidl.bean

import com.obvinix.service.ifa.MyFloatDeserializer
import com.google.gson.annotations.JsonAdapter

data class ParseResultDownloadingV2(
    val progress: Float?,
    @JsonAdapter(MyFloatDeserializer::class)
    val eta: Float?
)
