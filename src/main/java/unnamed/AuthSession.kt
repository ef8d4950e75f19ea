/*
 * Keeps the signed-in account's login model in memory, backed by UserPrefs storage. loadLoginModel
 * fills the memory copy from storage when it is first needed. login stores a successful result in
 * both places, and signOut clears both.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.ParameterErrorResponseModel

class AuthSession(
    private val appId: Int
) {
    private val client = AccountClient()
    private var loginModel: LoginModel? = null

    fun currentLoginModel(): LoginModel? = loginModel

    fun loadLoginModel(context: Context): LoginModel? {
        // Storage is read again on each call for as long as it yields null.
        if (loginModel == null)
            loginModel = UserPrefs.getLoginModel(context)

        LogHolder.log("getAccessTokenFromMemoryAndDisk: ${loginModel != null}")
        return loginModel
    }

    fun login(context: Context, account: GoogleAccount): BaseResponseModel<LoginModel?> {
        // The result is returned as the client gave it, except for the null-token error below.
        val result = client.login(account, appId)
        if (result.isSuccess){
            // The model is kept in memory only after the token check; on a null token an error is
            // returned and nothing is kept or saved.
            val model = result.data as LoginModel?
            if (model?.accessToken == null){
                return ParameterErrorResponseModel(msg = "accessToken is null")
            }
            loginModel = model
            UserPrefs.saveLoginModel(context, model)
        }

        LogHolder.log("login: ${result.isSuccess}")
        return result

    }

    fun signOut(activity: Activity) {
        LogHolder.log("signOut: ")
        // Memory and storage are cleared without waiting for the sign-out listener, whose callback
        // does nothing.
        loginModel = null
        GoogleSignInHelper.startSignOut(activity, object : SignOutListener {
            override fun onComplete() {

            }
        })
        UserPrefs.clearAccessData(activity)
    }
}
