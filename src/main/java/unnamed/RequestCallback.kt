package unnamed

import com.obvinix.network.gson.ResponseData

/**
 * Result of ApiClient.requestWithCallback: the parsed response, or an error code and message.
 */
interface RequestCallback {
    fun onSuccess(data: ResponseData)
    fun onFailure(code: Int, message: String)
}
