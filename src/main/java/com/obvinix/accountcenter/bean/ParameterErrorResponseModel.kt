/*
 * Failure response defaulting to PARAMETER_ERROR (701), outside 200..299, with null data.
 */
package com.obvinix.accountcenter.bean

class ParameterErrorResponseModel<T>(
    code: Int? = PARAMETER_ERROR, msg: String? = "parameter error"
) : BaseResponseModel<T>(code, msg, null)
