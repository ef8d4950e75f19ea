package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest

/** Email account calls under the names AccountEmailManagerDelegate forwards; blocking. */
interface AccountEmailManager {
    fun logout(context: Context)
    fun getLoginInfo(): LoginModel?
    fun getCachedLogin(context: Context): LoginModel?
    fun registerEmail(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel>
    fun getResetPasswordCode(email: String): BaseResponseModel<CaptchaModel>
    fun getLoginEmail(context: Context): String?
    fun registerAndLogin(context: Context, emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<AccountModel>
    fun getEmailRegisterCode(email: String): BaseResponseModel<CaptchaModel>
    fun loginAndRegisterDevice(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccountModel>
    fun getLoginPassword(context: Context): String?
}

/** The suspend forms, run on the IO dispatcher. */
interface AccountEmailSource {
    suspend fun getLoginPasswordSuspend(context: Context): String?
    suspend fun loginAndRegisterDeviceSuspend(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccountModel>
    suspend fun resetPasswordSuspend(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel>
    suspend fun getResetPasswordCodeSuspend(email: String): BaseResponseModel<CaptchaModel>
    suspend fun getLoginEmailSuspend(context: Context): String?
    suspend fun getEmailRegisterCodeSuspend(email: String): BaseResponseModel<CaptchaModel>
    suspend fun registerAndLoginSuspend(context: Context, emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<AccountModel>
}

typealias AccountEmailManagerCoroutine = AccountEmailManagerDelegate

/**
 * AccountService plus logout; its implementation (AccountManager) also serves as an
 * AccountEmailManager, whose names map onto AccountService's here (loginAndRegisterDevice is
 * AccountManager's own). The saved email and password are what getToken and getAccountId read.
 */
interface AccountOperations : AccountService, AccountEmailManager {
    override fun getLoginInfo(): LoginModel? = getLoginModel()
    override fun getCachedLogin(context: Context): LoginModel? = readLoginModel(context)
    override fun registerEmail(emailRegisterRequest: EmailRegisterRequest) = resetPassword(emailRegisterRequest)
    override fun getResetPasswordCode(email: String) = sendEmailCaptcha(email)
    override fun getLoginEmail(context: Context): String? = getToken(context)
    override fun registerAndLogin(context: Context, emailRegisterRequest: EmailRegisterRequest) = registerByEmail(context, emailRegisterRequest)
    override fun getEmailRegisterCode(email: String) = sendRegisterCaptcha(email)
    override fun getLoginPassword(context: Context): String? = getAccountId(context)
}
