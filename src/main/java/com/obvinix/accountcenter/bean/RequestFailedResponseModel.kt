/*
 * Failure response defaulting to RESPONSE_FAILED_ERROR (801), with its data always null.
 */
package com.obvinix.accountcenter.bean

class RequestFailedResponseModel<T>(
    code: Int? = RESPONSE_FAILED_ERROR, msg: String? = "response is not success"
) :
    BaseResponseModel<T>(code, msg, null)
