/*
 * Failure response defaulting to NO_CACHE, with its data always null.
 */
package com.obvinix.accountcenter.bean

class NoCacheResponseModel<T>(code: Int? = NO_CACHE, msg: String? = "there isn't cache") :
    BaseResponseModel<T>(code, msg, null)
