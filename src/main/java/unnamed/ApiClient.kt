package unnamed

import com.obvinix.network.gson.ResponseData

/**
 * Sends requests either with a callback and an explicit method, or by suspending for a JSON
 * response.
 */
interface ApiClient {
    fun requestWithCallback(method: String, path: String, params: Map<String, Any?>, callback: RequestCallback)
    suspend fun requestJson(path: String, params: Map<String, Any?>): ResponseData
    fun setEnabled(path: String, enabled: Boolean)
}
