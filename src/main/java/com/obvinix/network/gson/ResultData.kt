/*
 * Generic holder pairing a code and message with an optional typed payload.
 */
package com.obvinix.network.gson

data class ResultData<K>(
    private val code: Int?,
    private val message: String?,
    private val obj: K?
)
