/*
 * Stand-in for the account SDK's clients, whose code the app doesn't hold: email sign-in
 * (AccountAuthClient), Google sign-in (AccountClient) and the goods list (GoodsApi). They call the
 * account server at https://userhub.example (here servers.standin.AccountServer, reached through
 * the hosts file and trust store of the test run) and keep the login where their getters read it
 * back: the email, the password (when remembered) and the login model in UserPrefs.
 */
package unnamed

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.NetErrorResponseModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest
import com.obvinix.videoconverter.login.bean.AccessData
import com.obvinix.videoconverter.login.bean.GoodsResponse
import java.net.SocketTimeoutException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

const val ACCOUNT_SERVER = "https://userhub.example/api/v1/"

/** The account server's calls: a JSON body for a POST (none for a GET), the envelope back. */
open class AccountSdkClient : BaseApiClient() {
    inline fun <reified T> call(path: String, body: Map<String, Any?>? = null): BaseResponseModel<T> = try {
        val request = Request.Builder().url(ACCOUNT_SERVER + path)
        if (body != null) request.post(gson.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
        client.newCall(request.build()).execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful || text == null) NetErrorResponseModel(response.code, response.message)
            else fromJson<BaseResponseModel<T>>(text, object : TypeToken<BaseResponseModel<T>>() {}.type)
        }
    } catch (e: SocketTimeoutException) {
        BaseResponseModel(602, e.message.toString())
    } catch (e: Exception) {
        NetErrorResponseModel(msg = e.message ?: e.toString())
    }

    /** The login model of a sign-in, expiresIn made the expiry time in seconds as UserPrefs keeps it. */
    fun loginModelOf(data: AccessData) =
        LoginModel(data.token_type, data.expires_in + System.currentTimeMillis() / 1000, data.access_token)
}

class AccountAuthClient(private val clientType: Int, clientId: String, clientSecret: String) : AccountSdkClient() {
    private var loginModel: LoginModel? = null

    fun loginEmail(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccessData> {
        val response = call<AccessData>("email/login", mapOf("email" to emailLogin.username, "password" to emailLogin.password, "client_type" to clientType))
        response.data?.takeIf { response.isSuccess }?.let {
            keepLogin(context, emailLogin.username, emailLogin.password, emailLogin.rememberEmail, emailLogin.rememberPassword, it)
        }
        return response
    }

    fun registerEmail(context: Context, request: EmailRegisterRequest): BaseResponseModel<AccessData> {
        val response = call<AccessData>("email/register", mapOf("email" to request.email, "password" to request.password, "code" to request.code, "client_type" to clientType))
        response.data?.takeIf { response.isSuccess && request.autoLogin }?.let {
            keepLogin(context, request.email, request.password, rememberEmail = true, rememberPassword = false, data = it)
        }
        return response
    }

    fun emailResetPassword(request: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> =
        call("email/reset-password", mapOf("email" to request.email, "password" to request.password, "code" to request.code))

    fun sendEmailCaptcha(email: String): BaseResponseModel<CaptchaModel> = call("email/code", mapOf("email" to email, "type" to "reset"))

    fun sendRegisterCaptcha(email: String): BaseResponseModel<CaptchaModel> = call("email/code", mapOf("email" to email, "type" to "register"))

    private fun keepLogin(context: Context, email: String, password: String, rememberEmail: Boolean, rememberPassword: Boolean, data: AccessData) {
        if (rememberEmail) UserPrefs.saveEmail(context, email)
        if (rememberPassword) UserPrefs.savePassword(context, password) else UserPrefs.clearPasswordDisk(context)
        loginModel = loginModelOf(data).also { UserPrefs.saveLoginModel(context, it) }
    }

    /** The saved email. */
    fun getToken(context: Context): String? = UserPrefs.getEmail(context)

    /** The saved password. */
    fun getUserNameFromSp(context: Context): String? = UserPrefs.getPassword(context)

    fun readLoginModelFromSp(context: Context): LoginModel? {
        if (loginModel == null) loginModel = UserPrefs.getLoginModel(context)
        return loginModel
    }

    fun getLoginModelFromCache(): LoginModel? = loginModel

    fun logout(context: Context) {
        loginModel = null
        UserPrefs.clearAccessData(context)
    }
}

class AccountClient : AccountSdkClient() {
    /** Signs the Google account in by its email; AuthSession keeps the login model. */
    fun login(account: GoogleAccount, appId: Int): BaseResponseModel<LoginModel?> {
        val response = call<AccessData>("google/login", mapOf("email" to account.getEmail(), "app_id" to appId))
        val data = response.data ?: return BaseResponseModel(response.code, response.msg)
        return BaseResponseModel(response.code, response.msg, loginModelOf(data))
    }
}

/** The plans on sale, in the given currency; null when the server can't be read. */
object GoodsApi : AccountSdkClient() {
    fun getGoodsList(type: Int, currency: String): List<GoodsResponse>? =
        call<List<GoodsResponse>>("goods?type=$type&currency=$currency").data
}
