/*
 * Failure response whose code is always NET_ERROR; its data is null.
 */
package com.obvinix.accountcenter.bean

class NetErrorResponseModel<T>(private val httpCode: Int? = 400, msg: String? = "net error") :
    BaseResponseModel<T>(NET_ERROR, msg, null)
