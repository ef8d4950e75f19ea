/*
 * Wraps blocking HTTP calls to an account service that read account info, check a user's benefit,
 * register a device and list permissions. Each call builds an OkHttp request on the client
 * inherited from BaseApiClient and runs it synchronously. A successful body is parsed with Gson
 * through fromJson and a TypeToken. checkUserBenefit reduces every outcome to a Boolean. The other
 * methods return failures as response models instead of throwing: a non-2xx status or missing body
 * gives NetErrorResponseModel, a socket timeout gives code 602, and any other exception gives
 * NetErrorResponseModel with its message.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.google.gson.reflect.TypeToken
import com.obvinix.accountcenter.bean.AccountInfoModel
import com.obvinix.accountcenter.bean.AccountPermissionsInfo
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.NetErrorResponseModel
import com.obvinix.accountcenter.bean.PermissionPC
import com.obvinix.accountcenter.bean.RegisterDeviceModel
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.SocketTimeoutException

class AccountApi3 : BaseApiClient() {
    companion object {
        /**
         * Returns a new instance on each call, so each caller also gets a new OkHttpClient and
         * Gson built by BaseApiClient and nothing is shared between callers.
         */
        fun getService(): AccountApi3 = AccountApi3()
    }

    /**
     * Account info for the stored login; null when nobody is logged in.
     */
    fun getAccountInfo(context: Context): BaseResponseModel<AccountInfoModel>? {
        // Returns null without any network call when no login model is stored or it has no access
        // token. Otherwise it returns the token overload's result, which is never null.
        val accessToken = UserPrefs.getLoginModel(context)?.accessToken ?: return null
        return getAccountInfo(accessToken)
    }

    /**
     * True only when the call succeeds with a body whose data reports isValidPeriod as true. A
     * non-2xx status, a missing body, a null data or isValidPeriod, or any exception including a
     * timeout all give false. No Authorization header is sent, only the pid and username query
     * parameters.
     */
    fun checkUserBenefit(pid: Int, username: String): Boolean {
        try {
            // addQueryParameter percent-encodes the values, so a username with spaces or symbols
            // reaches the server intact.
            val url = "https://userhub.example/api/v1/open/user-benefit".toHttpUrl().newBuilder()
                .addQueryParameter("pid", pid.toString())
                .addQueryParameter("username", username)
                .build()
            val request: Request = Request.Builder().url(url)
                .addHeader("Content-Type", "application/json")
                .build()
            // execute() blocks the calling thread for up to the client's 20-second timeouts, so
            // every method here must run off the main thread.
            val response = client.newCall(request).execute()
            var resp = false
            if (response.isSuccessful) {
                val responseBody = response.body?.string() ?: return false
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // builds data as a PermissionPC instead of a map.
                val typeToken = object : TypeToken<BaseResponseModel<PermissionPC>>() {}.type
                val responseModel = fromJson<BaseResponseModel<PermissionPC?>>(responseBody, typeToken)
                resp = responseModel.data?.isValidPeriod ?: false
            }
            return resp
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Posts a JSON body with pid, device_uuid, a fixed device_type of 2 and Build.DEVICE as
     * device_name, authorised by the bearer token. It returns the parsed model only for a 2xx
     * response with a body, and an error model in every other case.
     */
    fun registerDevice(
        device_uuid: String,
        accessToken: String,
        pid: Int
    ): BaseResponseModel<RegisterDeviceModel> {
        return try {
            val url = "https://userhub.example/api/v1/permissions/device-register"
            val jsonObject = JSONObject()
            jsonObject.put("pid", pid)
            jsonObject.put("device_type", 2)
            jsonObject.put("device_uuid", device_uuid)
            jsonObject.put("device_name", Build.DEVICE)
            val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            val request: Request =
                Request.Builder().url(url).addHeader("Authorization", "Bearer $accessToken")
                    .addHeader("Content-Type", "application/json").post(body).build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    val typeToken = object : TypeToken<BaseResponseModel<RegisterDeviceModel>>() {}.type
                    val responseModel =
                        fromJson<BaseResponseModel<RegisterDeviceModel>>(responseBody, typeToken)
                    responseModel
                } else {
                    // A 2xx status with no body still counts as a failure and reports the HTTP
                    // code and reason phrase.
                    NetErrorResponseModel(response.code, response.message)
                }
            } else {
                NetErrorResponseModel(response.code, response.message)
            }
        } catch (e: SocketTimeoutException) {
            // A timeout is reported as code 602 with the exception message. This catch must stay
            // before the general one, because SocketTimeoutException is itself an Exception and
            // would otherwise be handled there.
            BaseResponseModel(602, e.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure, such as no network or malformed JSON, yields an error model that
            // carries only the exception message, which may be null.
            NetErrorResponseModel(msg = e.message)
        }
    }

    /**
     * Follows the same flow as registerDevice, but as a GET with only the bearer token. The
     * context overload delegates here.
     */
    fun getAccountInfo(accessToken: String): BaseResponseModel<AccountInfoModel> {
        return try {
            val url = "https://userhub.example/api/v1/account/info"
            val request: Request =
                Request.Builder().url(url).addHeader("Authorization", "Bearer $accessToken").build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    val typeToken = object : TypeToken<BaseResponseModel<AccountInfoModel>>() {}.type
                    val responseModel =
                        fromJson<BaseResponseModel<AccountInfoModel>>(responseBody, typeToken)
                    responseModel
                } else {
                    NetErrorResponseModel(response.code, response.message)
                }
            } else {
                NetErrorResponseModel(response.code, response.message)
            }
        } catch (e: SocketTimeoutException) {
             BaseResponseModel(602, e.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            // Unlike the other methods, falls back to the exception's toString when the message is
            // null, so the error text is never null.
            NetErrorResponseModel(msg = e.message ?: e.toString())
        }
    }

    /**
     * Sends pid as a query parameter with the bearer token and expects data to be a list. Errors
     * are handled as in getAccountInfo, except that a null exception message stays null.
     */
    fun getPermissions(accessToken: String, pid: Int): BaseResponseModel<List<AccountPermissionsInfo>> {
        return try {
            val url = "https://userhub.example/api/v2/permissions".toHttpUrl().newBuilder()
                .addQueryParameter("pid", pid.toString())
                .build()
            val request: Request = Request.Builder()
                .addHeader("Authorization", "Bearer $accessToken")
                .url(url)
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (responseBody != null) {
                    // The TypeToken keeps List<AccountPermissionsInfo>, so Gson builds real
                    // AccountPermissionsInfo elements instead of maps.
                    val typeToken = object : TypeToken<BaseResponseModel<List<AccountPermissionsInfo>>>() {}.type
                    val responseModel =
                        fromJson<BaseResponseModel<List<AccountPermissionsInfo>>>(responseBody, typeToken)
                    responseModel
                } else {
                    NetErrorResponseModel(response.code, response.message)
                }
            } else {
                NetErrorResponseModel(response.code, response.message)
            }
        } catch (e: SocketTimeoutException) {
            BaseResponseModel(602, e.message.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            NetErrorResponseModel(msg = e.message)
        }
    }

}
