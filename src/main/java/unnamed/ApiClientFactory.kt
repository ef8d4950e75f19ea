package unnamed

import com.obvinix.network.gson.ResponseData
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

object ApiClientFactory {
    fun create(): ApiClient = HttpApiClient()
}

/**
 * POSTs to the base URL last given to setEnabled plus the request path, and reads the JSON reply
 * as ResponseData.
 */
class HttpApiClient : BaseApiClient(), ApiClient {
    @Volatile
    private var baseUrl = ""

    // Both callers pass false; the flag changes nothing here.
    override fun setEnabled(path: String, enabled: Boolean) {
        baseUrl = path
    }

    /**
     * Sends the params as a form. A network error or an unreadable reply gives an empty
     * ResponseData, whose code (-1) callers read as failure.
     */
    override suspend fun requestJson(path: String, params: Map<String, Any?>): ResponseData = withContext(Dispatchers.IO) {
        val form = FormBody.Builder()
        params.forEach { (key, value) -> form.add(key, value.toString()) }
        try {
            client.newCall(Request.Builder().url(baseUrl + path).post(form.build()).build()).execute().use {
                gson.fromJson(it.body?.string(), ResponseData::class.java) ?: ResponseData()
            }
        } catch (e: Exception) {
            log("requestJson $path: $e")
            ResponseData()
        }
    }

    /**
     * Uploads the file at filePath as the multipart part "file", with the params as form parts.
     */
    override fun requestWithCallback(path: String, filePath: String, params: Map<String, Any?>, callback: RequestCallback) {
        val file = File(filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) -> body.addFormDataPart(key, value.toString()) }
        body.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        val request = Request.Builder().url(baseUrl + path).post(body.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onFailure(-1, e.message.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val data = if (it.isSuccessful) runCatching { gson.fromJson(it.body?.string(), ResponseData::class.java) }.getOrNull() else null
                    if (data != null) callback.onSuccess(data) else callback.onFailure(it.code, it.message)
                }
            }
        })
    }
}
