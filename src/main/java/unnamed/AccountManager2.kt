/*
 * Drives email sign-in, sign-up and password reset against AccountApi and keeps session state
 * between those calls. The code-request methods keep the server token from CaptchaModel in memory.
 * The later register or reset call returns error 1002 until that request has succeeded, so
 * requestRegisterCode must come before registerWithEmail and requestResetPasswordCode before
 * resetPasswordWithEmail. A successful login caches an expiry-adjusted LoginModel both in memory
 * and in UserPrefs, and loadLoginModel restores it from there. Tokens and send times are instance
 * fields, so the steps of one flow must run on the same object.
 */
package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.ParameterErrorResponseModel
import com.obvinix.accountcenter.bean.RegisterModel
import com.obvinix.accountcenter.bean.RequestFailedResponseModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.VerifyModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest

/**
 * Every AccountApi call here except resetPassword receives clientType; only login also receives
 * clientId and clientSecret.
 */
class AccountManager2(
    private val clientType: Int,
    private val clientId: String,
    private val clientSecret: String
) {

    /**
     * Overwritten by each successful requestRegisterCode response, with null if that response
     * carried no token, and cleared by signOut.
     */
    private var registerToken: String? = null
    private var resetPasswordToken: String? = null
    private var loginModel: LoginModel? = null
    /**
     * Epoch milliseconds of the last send that returned a token. Starting at 0 lets the first
     * request pass the 601000 ms gate, because the elapsed time is then the whole clock value.
     */
    private var lastRegisterCodeTime = 0L
    private var lastResetCodeTime = 0L
    private val apiClient = AccountApi()
    /**
     * Uses the password grant. A success carrying an access token stores an expiry-adjusted
     * LoginModel and then applies the remember flags. A success without accessToken returns a
     * ParameterErrorResponseModel and saves nothing. A failed response is returned unchanged and
     * nothing is stored.
     */
    fun loginWithEmail(context: Context, emailLogin: EmailLogin): BaseResponseModel<LoginModel> {
        val username = emailLogin.username
        val password = emailLogin.password
        val responseModel = apiClient.login(
            grantType = "password",
            clientId = clientId,
            clientSecret = clientSecret,
            username = username,
            secret = password,
            clientType = clientType
        )

        if (responseModel.isSuccess) {
            StringBuilder().append("emailLogin: ").append(responseModel.data)
            val model = responseModel.data as LoginModel?
            if (model == null || model.accessToken == null) {
                return ParameterErrorResponseModel(msg = "accessToken is null")
            }
            // expiresIn is treated as seconds and turned into an absolute epoch-second deadline.
            // With expiresIn 3600 at a clock of 5,000,000 ms, the stored value is 3600 + 5000 =
            // 8600. A null expiresIn stays null.
            val login = LoginModel(
                model.tokenType,
                model.expiresIn
                    ?.let { it + (System.currentTimeMillis() / 1000).toInt() }, model.accessToken,
                model.refreshToken
            )
            loginModel = login
            UserPrefs.saveLoginModel(context, login)

            // The email is only ever added here, never cleared. The password is saved or cleared
            // on every login, so an unchecked box removes a previously remembered one.
            if (emailLogin.rememberEmail) {
                UserPrefs.saveEmail(context, username)
            }
            if (emailLogin.rememberPassword){
                UserPrefs.savePassword(context,password)
            }else{
                UserPrefs.clearPasswordDisk(context)
            }
        }
        LogHolder.log("emailLogin: $responseModel")
        return responseModel
    }

    fun registerWithEmail(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<RegisterModel> {
        val username = emailRegisterRequest.email
        val password = emailRegisterRequest.password
        val passwordConfirm = emailRegisterRequest.passwordConfirmation
        val verificationCode = emailRegisterRequest.code
        // Returns 1002 with no network call unless a register code was successfully requested on
        // this instance.
        val registerToken1 =
            registerToken ?: return ParameterErrorResponseModel(1002, "registerToken is null")

        val responseModel = apiClient.register(
            clientType,
            username = username,
            password = password,
            passwordConfirmation = passwordConfirm,
            emailCode = verificationCode,
            registerToken = registerToken1
        )
        if (responseModel.isSuccess) {
            val resp = responseModel.data as RegisterModel?
        }

        LogHolder.log("emailRegister: $responseModel")

        return responseModel
    }

    /**
     * Allows one send per 601000 ms. A call 60000 ms after the last successful send returns code
     * 1001 with CaptchaModel(null, 60000), which carries the elapsed time, not the time left. Only
     * a success with a token restarts the window, so failed sends can be retried at once.
     */
    fun requestRegisterCode(email: String): BaseResponseModel<CaptchaModel> {
        val delta = System.currentTimeMillis() - this.lastRegisterCodeTime
        if (delta < 601000L) {
            return BaseResponseModel(
                1001,
                "too frequently",
                CaptchaModel(null, delta.toInt())
            )
        } else {
            val responseModel = apiClient.sendRegisterCode(clientType = clientType, email = email)
            if (responseModel.isSuccess) {
                val resp = responseModel.data as CaptchaModel?
                registerToken = resp?.token
                // A success without a token returns a parameter error and leaves
                // lastRegisterCodeTime unchanged, so no throttle window starts.
                registerToken
                    ?: return ParameterErrorResponseModel(msg = "register token is null")
                lastRegisterCodeTime = System.currentTimeMillis()
            }
            LogHolder.log("emailRegisterCode: $responseModel")
            return responseModel
        }
    }

    /**
     * Logs in with the request's email and password only after registration succeeds. A failed
     * registration is rewrapped with its code and message, and no login is tried. The EmailLogin
     * built here passes only email and password, so its remember flags take EmailLogin's defaults.
     */
    fun registerAndLogin(
        context: Context,
        emailRegisterRequest: EmailRegisterRequest
    ): BaseResponseModel<LoginModel> {
        val registerResponse = registerWithEmail(emailRegisterRequest)
        if (registerResponse.isSuccess) {
            val loginResponse = loginWithEmail(
                context, EmailLogin(
                    emailRegisterRequest.email,
                    emailRegisterRequest.password
                )
            )
            LogHolder.log("emailRegisterLogin: $loginResponse")
            return loginResponse
        } else {
            return RequestFailedResponseModel(registerResponse.code, registerResponse.msg)
        }
    }

    /**
     * Runs two server steps. First the emailed code is checked with the stored reset token to
     * obtain a verifyToken, which then authorizes the password change. Without a prior successful
     * requestResetPasswordCode, it returns 1002 before any call.
     */
    fun resetPasswordWithEmail(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> {
        val username = emailRegisterRequest.email
        val password = emailRegisterRequest.password
        val passwordConfirm = emailRegisterRequest.passwordConfirmation
        val verificationCode = emailRegisterRequest.code
        val tempResetPasswordToken = resetPasswordToken
            ?: return ParameterErrorResponseModel(1002, "registerToken is null")

        val responseModel = apiClient.verifyResetPasswordCode(
            clientType = clientType,
            emailCode = verificationCode,
            email = username,
            resetPasswordToken = tempResetPasswordToken
        )
        when (responseModel.isSuccess) {
            false -> return RequestFailedResponseModel(responseModel.code, responseModel.msg)
            true -> {
                // A verify success whose data has no verifyToken returns a parameter error before
                // resetPassword runs, because the elvis return fires while the arguments are being
                // evaluated.
                val responseModel2 = apiClient.resetPassword(
                    verifyToken = (responseModel.data as VerifyModel?)?.verifyToken
                        ?: return ParameterErrorResponseModel(msg = "data.verify_token is null"),
                    password = password,
                    passwordConfirm = passwordConfirm,
                    strength = 1
                )
                if (responseModel2.isSuccess) {
                    val resp = responseModel2.data as ResetPasswordModel?
                }

                LogHolder.log("emailResetPassword: $responseModel2")
                return responseModel2
            }
        }
    }

    /**
     * Uses the same 601000 ms throttle as requestRegisterCode but its own timestamp, so a register
     * code and a reset code can be sent back to back. The stored time is read before the network
     * call, not after it.
     */
    fun requestResetPasswordCode(email: String): BaseResponseModel<CaptchaModel> {
        val currentTimeMillis = System.currentTimeMillis()
        val delta = currentTimeMillis - this.lastResetCodeTime

        if (delta < 601000L) {
            return BaseResponseModel(
                1001,
                "too frequently",
                CaptchaModel(null, delta.toInt())
            )
        }

        val responseModel = apiClient.sendResetPasswordCode(
            clientType = clientType,
            email = email
        )

        if (responseModel.isSuccess) {
            val resp = responseModel.data as CaptchaModel?
            resetPasswordToken = resp?.token
            if (resetPasswordToken == null) {
                return ParameterErrorResponseModel(msg = "resetPasswordToken is null")
            }
            lastResetCodeTime = currentTimeMillis
        }

        LogHolder.log("emailResetPasswordCode: $responseModel")

        return responseModel
    }

    /**
     * Reads memory only. After a process restart this stays null until loadLoginModel or a login
     * fills it.
     */
    fun getLoginModel(): LoginModel? {
        return loginModel
    }

    /**
     * Reads UserPrefs only while the cache is null. A null from prefs is not remembered, so the
     * next call reads prefs again.
     */
    fun loadLoginModel(context: Context): LoginModel? {
        return loginModel ?: run {
            UserPrefs.getLoginModel(context).also { loginModel = it }
        }
    }
    /**
     * Returns the email that loginWithEmail saved when rememberEmail was set.
     */
    fun getSavedToken(context: Context): String? {
        return UserPrefs.getEmail(context)
    }

    /**
     * Returns the password that loginWithEmail saved when rememberPassword was set.
     */
    fun getSavedUserName(context: Context): String? {
        return UserPrefs.getPassword(context)
    }
    /**
     * Drops the in-memory tokens and session and clears the UserPrefs access data. The send
     * timestamps are kept, so the throttle windows outlive sign-out.
     */
    fun signOut(context: Context) {
        LogHolder.log("signOut: ")
        registerToken = null
        resetPasswordToken = null
        loginModel = null
        UserPrefs.clearAccessData(context)
    }
}
