/*
 * Wraps a status code, message and optional payload for a response.
 */
package com.obvinix.accountcenter.bean

open class BaseResponseModel<out T>(
    val code: Int?, val msg: String?, val data: T? = null
) {
    val isSuccess: Boolean
        get() {
            // A null or out-of-range code, such as 404 or 901, makes this false.
            return code in 200..299
        }

    override fun toString(): String {
        return "BaseResponseModel(code=$code, msg='$msg', data=$data)"
    }
}
