/*
 * Holds a response body whose code comes from code, else status, else -1.
 */
package com.obvinix.network.gson

class ResponseData {
    private val code: Int? = null
    private val data: Any? = null
    private val msg: String? = null
    private val status: Int? = null
    private val message: String? = null

    fun resolveCode(): Int {
        return code ?: status ?: -1
    }
}
