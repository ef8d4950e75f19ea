package unnamed

import com.obvinix.network.gson.ResponseData

/**
 * Sends requests either with a callback (uploading a file), or by suspending for a JSON
 * response.
 */
interface ApiClient {
    fun requestWithCallback(path: String, filePath: String, params: Map<String, Any?>, callback: RequestCallback)
    suspend fun requestJson(path: String, params: Map<String, Any?>): ResponseData
    fun setEnabled(path: String, enabled: Boolean)
}
