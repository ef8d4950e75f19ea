/*
 * Makes one AccountEmailManager usable as both an AccountEmailManager and an AccountEmailSource.
 * It keeps no state of its own beyond that reference, so login data, caches and server calls all
 * belong to the wrapped object. Most operations appear twice: a plain method that does its work on
 * whatever thread calls it, and a Suspend-named method for coroutine callers.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Forwards every call to the wrapped manager; the suspend variants run the blocking call on the IO dispatcher.
class AccountEmailManagerDelegate(
    private val accountEmailManager: AccountEmailManager
) : AccountEmailManager, AccountEmailSource {

    // =============================
    // Methods
    // =============================
    override fun logout(context: Context) {
        accountEmailManager.logout(context)
    }

    /**
     * Returns what the wrapped manager holds, null included; unlike getCachedLogin, it takes no
     * Context.
     */
    override fun getLoginInfo(): LoginModel? {
        return accountEmailManager.getLoginInfo()
    }

    override fun getCachedLogin(context: Context): LoginModel? {
        return accountEmailManager.getCachedLogin(context)
    }

    override fun registerEmail(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> {
        return accountEmailManager.registerEmail(emailRegisterRequest)
    }

    override suspend fun getLoginPasswordSuspend(context: Context): String? {
        // withContext suspends the caller, runs the block on an IO pool thread and returns its
        // value on the caller's dispatcher. If the caller is cancelled meanwhile, the blocking
        // call still finishes, but withContext throws CancellationException instead of returning
        // its value.
        return withContext(Dispatchers.IO) {
            accountEmailManager.getLoginPassword(context)
        }
    }

    /**
     * Exceptions thrown by the wrapped loginAndRegisterDevice reach the suspended caller
     * unchanged.
     */
    override suspend fun loginAndRegisterDeviceSuspend(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccountModel> {
        return withContext(Dispatchers.IO) {
            accountEmailManager.loginAndRegisterDevice(context, emailLogin)
        }
    }

    override fun getResetPasswordCode(email: String): BaseResponseModel<CaptchaModel> {
        return accountEmailManager.getResetPasswordCode(email)
    }

    override suspend fun resetPasswordSuspend(emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel> {
        return withContext(Dispatchers.IO) {
            accountEmailManager.registerEmail(emailRegisterRequest)
        }
    }

    override suspend fun getResetPasswordCodeSuspend(email: String): BaseResponseModel<CaptchaModel> {
        return withContext(Dispatchers.IO) {
            accountEmailManager.getResetPasswordCode(email)
        }
    }

    override suspend fun getLoginEmailSuspend(context: Context): String? {
        return withContext(Dispatchers.IO) {
            accountEmailManager.getLoginEmail(context)
        }
    }

    override fun getLoginEmail(context: Context): String? {
        return accountEmailManager.getLoginEmail(context)
    }

    override suspend fun getEmailRegisterCodeSuspend(email: String): BaseResponseModel<CaptchaModel> {
        return withContext(Dispatchers.IO) {
            accountEmailManager.getEmailRegisterCode(email)
        }
    }

    /**
     * Both registerAndLogin forms return the wrapped manager's response untouched, so callers must
     * read success or failure from the BaseResponseModel.
     */
    override suspend fun registerAndLoginSuspend(context: Context, emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<AccountModel> {
        return withContext(Dispatchers.IO) {
            accountEmailManager.registerAndLogin(context, emailRegisterRequest)
        }
    }

    override fun registerAndLogin(context: Context, emailRegisterRequest: EmailRegisterRequest): BaseResponseModel<AccountModel> {
        return accountEmailManager.registerAndLogin(context, emailRegisterRequest)
    }

    override fun getEmailRegisterCode(email: String): BaseResponseModel<CaptchaModel> {
        return accountEmailManager.getEmailRegisterCode(email)
    }

    override fun loginAndRegisterDevice(context: Context, emailLogin: EmailLogin): BaseResponseModel<AccountModel> {
        return accountEmailManager.loginAndRegisterDevice(context, emailLogin)
    }

    /**
     * Synchronous counterpart of getLoginPasswordSuspend: it blocks the calling thread until the
     * wrapped manager answers.
     */
    override fun getLoginPassword(context: Context): String? {
        return accountEmailManager.getLoginPassword(context)
    }
}
