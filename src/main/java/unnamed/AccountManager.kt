/*
 * Wraps an AccountAuthClient built from clientType and the client credentials, and passes most
 * calls straight through to it. The register and login paths add a second step. Once the auth call
 * succeeds, they use its access token to fetch the account through accountInfoRepository. On
 * failure, they copy only the code and message into a new response. loginAndRegisterDevice also
 * registers the device through AccountApi3 between the login and the fetch.
 */
package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest

/**
 * Implements AccountOperations by delegating to an AccountAuthClient; only the login paths
 * also fetch the account through the repository.
 */
class AccountManager(
    private val clientType: Int,
    client_id: String,
    client_secret: String,
    private val accountInfoRepository: AccountInfoRepository
) : AccountOperations {

    /**
     * All the overrides route their auth calls through this single client, created once per
     * manager.
     */
    private val authClient: AccountAuthClient = AccountAuthClient(clientType, client_id, client_secret)

    /**
     * Takes no Context and reads the client's cached model; readLoginModel instead calls
     * readLoginModelFromSp with a Context.
     */
    override fun getLoginModel(): LoginModel? {
        return authClient.getLoginModelFromCache()
    }

    override fun getToken(context: Context): String? {
        return authClient.getToken(context)
    }

    /**
     * The account id returned is whatever getUserNameFromSp yields; no separate id lookup is made.
     */
    override fun getAccountId(context: Context): String? {
        return authClient.getUserNameFromSp(context)
    }

    override fun readLoginModel(context: Context): LoginModel? {
        return authClient.readLoginModelFromSp(context)
    }

    override fun resetPassword(passwordModel: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> {
        return authClient.emailResetPassword(passwordModel)
    }

    override fun sendEmailCaptcha(email: String): BaseResponseModel<CaptchaModel> {
        return authClient.sendEmailCaptcha(email)
    }

    override fun registerByEmail(
        context: Context,
        registerModel: EmailRegisterRequest
    ): BaseResponseModel<AccountModel> {
        // registerEmail receives the Context, but the follow-up fetch uses the requestAccount
        // overload that takes only the token.
        val baseLoginResponse = authClient.registerEmail(context, registerModel)
        return if (baseLoginResponse.isSuccess) {
            // Assumes a successful response carries data with a non-null access_token; the !!
            // operators throw NullPointerException otherwise.
            accountInfoRepository.requestAccount(baseLoginResponse.data!!.access_token!!)
        } else {
            // A failure keeps only code and msg, since the login payload's type differs from
            // AccountModel.
            BaseResponseModel(baseLoginResponse.code, baseLoginResponse.msg)
        }
    }

    override fun sendRegisterCaptcha(email: String): BaseResponseModel<CaptchaModel> {
        return authClient.sendRegisterCaptcha(email)
    }

    override fun loginByEmail(context: Context, emailModel: EmailLogin): BaseResponseModel<AccountModel> {
        val baseLoginResponse = authClient.loginEmail(context, emailModel)
        return if (baseLoginResponse.isSuccess) {
            // Same flow as registerByEmail, except that this requestAccount call also receives the
            // Context.
            accountInfoRepository.requestAccount(context, baseLoginResponse.data!!.access_token!!)
        } else {
            BaseResponseModel(baseLoginResponse.code, baseLoginResponse.msg)
        }
    }

    /**
     * Logs in, then registers this device (its identifier kept in UserPrefs) for product clientType
     * with the new access token. A refused register gives its code and message; otherwise the
     * account is fetched as in loginByEmail, so it counts this device.
     */
    override fun loginAndRegisterDevice(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccountModel> {
        val baseLoginResponse = authClient.loginEmail(context, emailLogin)
        val accessToken = baseLoginResponse.data?.access_token
        // Unlike loginByEmail, a success with a null token is returned as a failure carrying the
        // login code and message, rather than throwing.
        if (!baseLoginResponse.isSuccess || accessToken == null) return BaseResponseModel(baseLoginResponse.code, baseLoginResponse.msg)
        // Reuses the stored device id when it is non-empty. Otherwise it takes DeviceInfo's
        // identifier and saves it, so later calls send the same id.
        val deviceId = UserPrefs.getDeviceId(context).takeUnless { it.isNullOrEmpty() }
            ?: DeviceInfo.getDeviceIdentifier(context).also { UserPrefs.saveDeviceId(context, it) }
        val device = AccountApi3.getService().registerDevice(deviceId, accessToken, clientType)
        // A refused device registration stops here, so the account is not fetched.
        if (!device.isSuccess) return BaseResponseModel(device.code, device.msg)
        return accountInfoRepository.requestAccount(context, accessToken)
    }

    override fun logout(context: Context) {
        authClient.logout(context)
    }
}
