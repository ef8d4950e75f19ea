/*
 * Treats a response as successful only when its resolved code is 200; null data counts as code -1.
 */
package unnamed

import com.obvinix.network.gson.ResponseData

object ResponseChecker {

    fun getCode(data: ResponseData?): Int {
        return data?.resolveCode() ?: -1
    }

    fun isSuccess(data: ResponseData?): Boolean {
        return getCode(data) == 200
    }
}
