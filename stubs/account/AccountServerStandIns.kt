/*
 * Stand-in for the account server's sign-in clients (email: AccountAuthClient; Google:
 * AccountClient) and the goods list client (GoodsApi), whose endpoints the app doesn't hold. The server can't be reached: every
 * server call answers a network error (601), so nobody gets signed in. The local parts (the
 * saved email, password and login model in UserPrefs) do their real work.
 */
package unnamed

import android.content.Context
import com.obvinix.videoconverter.login.bean.AccessData
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.NetErrorResponseModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest

private const val NO_SERVER = "account server unreachable"

class AccountAuthClient(clientType: Int, clientId: String, clientSecret: String) {
    private var loginModel: LoginModel? = null

    fun loginEmail(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccessData> = NetErrorResponseModel(msg = NO_SERVER)
    fun registerEmail(context: Context, request: EmailRegisterRequest): BaseResponseModel<AccessData> = NetErrorResponseModel(msg = NO_SERVER)
    fun emailResetPassword(request: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> = NetErrorResponseModel(msg = NO_SERVER)
    fun sendEmailCaptcha(email: String): BaseResponseModel<CaptchaModel> = NetErrorResponseModel(msg = NO_SERVER)
    fun sendRegisterCaptcha(email: String): BaseResponseModel<CaptchaModel> = NetErrorResponseModel(msg = NO_SERVER)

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

class AccountClient {
    fun login(account: GoogleAccount, appId: Int): BaseResponseModel<LoginModel?> = NetErrorResponseModel(msg = NO_SERVER)
}

/** The goods list server: unreachable, so there is no list (the prices keep their layout text). */
object GoodsApi {
    fun getGoodsList(type: Int, currency: String): List<com.obvinix.videoconverter.login.bean.GoodsResponse>? = null
}
