/*
 * Combines an email login manager, a Google login manager and an account info store behind one
 * account facade, handing the email and Google interfaces straight to the two coroutine managers.
 * Login state is looked up email first, then Google, and the resulting access token is passed to
 * the store to fetch or refresh account details. The suspend variants only move the blocking calls
 * onto Dispatchers.IO. Builder wires a single store instance into both login managers and the
 * facade, so all three read and clear the same account data.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.NoCacheResponseModel
import com.obvinix.accountcenter.bean.ParameterErrorResponseModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountCenterManager(
    private val accountEmailManagerCoroutine: AccountEmailManagerCoroutine,
    private val accountGoogleManagerCoroutine: AccountGoogleManagerCoroutine,
    private val accountInfoRepository: AccountInfoStore
) : AccountEmailManager by accountEmailManagerCoroutine, AccountGoogleManager by accountGoogleManagerCoroutine,
    AccountEmailSource by accountEmailManagerCoroutine, AccountCenter, IAccountRepository {
    /**
     * Written only by hasPCPermissionHelperSuspend, so it stays false until that check has run and
     * returned true.
     */
    var hasPCPermission = false
        private set
    suspend fun refreshSuspend(context: Context): BaseResponseModel<AccountModel> =
        withContext(Dispatchers.IO) {
            refresh(context)
        }

    /**
     * Uses only the in-memory login model; with no access token it returns a parameter error
     * without calling the store.
     */
    fun refresh(context: Context): BaseResponseModel<AccountModel> {
        val accountToken = getLoginModel()?.accessToken ?: return ParameterErrorResponseModel(
            msg = "accessToken is null"
        )
        return accountInfoRepository.refreshAccountInfo(context = context, accountToken)
    }

    fun getCachedAccount(): AccountModel? {
        return accountInfoRepository.getCachedAccount()
    }

    override fun getAccountModel(): AccountModel? = getCachedAccount()

    /**
     * A missing saved value becomes an empty string, so callers never receive null.
     */
    override suspend fun loadSavedEmail(context: Context): String = getLoginEmailSuspend(context) ?: ""

    override suspend fun loadSavedPassword(context: Context): String = getLoginPasswordSuspend(context) ?: ""

    override suspend fun loginWithEmail(activity: Activity, emailLogin: EmailLogin) = loginAndRegisterDeviceSuspend(activity, emailLogin)

    override suspend fun loginWithGoogleAccount(activity: Activity, account: GoogleAccount) =
        accountGoogleManagerCoroutine.requestAccountSuspend(activity, account)

    override suspend fun handleAuthError(context: Context) {
        withContext(Dispatchers.IO) { accountEmailManagerCoroutine.logout(context) }
    }

    /**
     * Checks in order: the memory cache first (answered with code 261 and no expiry check), then
     * the persisted login model, then its expiry. With no persisted model a plain
     * NoCacheResponseModel is returned. expiresAt is in seconds and is scaled to milliseconds
     * before comparing with the clock; for example expiresAt 100 becomes 100000 ms, which is
     * already past, so the result is the 902 "token was expired" model.
     */
    fun hadLogin(context: Context): BaseResponseModel<AccountModel> {
        val memoryCache = getCachedAccount()
        if (memoryCache != null)
            return BaseResponseModel(261, "CACHE_MEMORY", memoryCache)
        val isLogin = loadLoginModel(context) ?: return NoCacheResponseModel()
        return if (isLogin.expiresAt != null && isLogin.expiresAt!!.toLong() * 1000L > System.currentTimeMillis())
            accountInfoRepository.refreshAccountInfo(context, isLogin.accessToken!!)
        else
            NoCacheResponseModel(
                code = 902,
                msg = "token was expired"
            )
    }

    suspend fun hadLoginSuspend(context: Context): BaseResponseModel<AccountModel> =
        withContext(Dispatchers.IO) {
            hadLogin(context)
        }

    /**
     * clientType, clientId and clientSecret all go to the email manager, while the store and the
     * Google manager receive only clientType.
     */
    class Builder(private val clientType: Int, private val clientId: String, private val clientSecret: String) {
        private var listener: AccountInfoStore.Listener? = null
        private var logger: CustomLogger? = null
        private var logFilePath: String? = null
        fun setListener(listener: AccountInfoStore.Listener): Builder {
            this.listener = listener
            return this
        }

        fun setLogFilePath(logFilePath: String): Builder {
            this.logFilePath = logFilePath
            return this
        }

        fun build(): AccountCenterManager {
            // A logger takes precedence over a log file path; if neither is set, LogHolder is left
            // unchanged.
            if (this.logger != null) {
                LogHolder.instance.setLogger(logger!!)
            } else if (this.logFilePath != null) {
                LogHolder.instance.setLogFile(logFilePath!!)
            }
            val accountInfoRepository = AccountInfoRepository(clientType)
            if (listener != null) accountInfoRepository.setListener(listener!!)
            val accountManager = AccountManager(
                clientType,
                clientId,
                clientSecret,
                accountInfoRepository
            )

            val accountGoogleManager = AccountManager3(
                clientType,
                accountInfoRepository
            )
            return AccountCenterManager(
                AccountEmailManagerDelegate(accountManager),
                AccountGoogleManagerDelegate(accountGoogleManager),
                accountInfoRepository = accountInfoRepository
            )
        }

    }

    /**
     * Stores the result both in hasPCPermission and in the shared AccountManagerHolder login
     * model, so other readers of that model see the same answer.
     */
    suspend fun hasPCPermissionHelperSuspend(permissionIds: IntArray): Boolean {
        val hasPermission = accountInfoRepository.checkPermissionSuspend(*permissionIds)
        hasPCPermission = hasPermission
        AccountManagerHolder.loginModel.isValid = hasPermission
        return hasPCPermission
    }

    /**
     * Email login info takes precedence, and the Google model is used only when the email one is
     * null, although both are queried on every call.
     */
    override fun getLoginModel(): LoginModel? {
        val loginModel = accountEmailManagerCoroutine.getLoginInfo()
        val loginModelGoogle = accountGoogleManagerCoroutine.getLoginModel()
        return loginModel ?: loginModelGoogle
    }

    override fun loadLoginModel(context: Context): LoginModel? {
        val loginModel = accountEmailManagerCoroutine.getCachedLogin(context)
        val loginModelGoogle = accountGoogleManagerCoroutine.loadLoginModel(context)
        return loginModel ?: loginModelGoogle
    }

    /**
     * Clears the stored account first, then logs out of both providers, whichever one was used to
     * sign in.
     */
    override fun logout(activity: Activity) {
        accountInfoRepository.clearAccount(activity)
        accountEmailManagerCoroutine.logout(activity)
        accountGoogleManagerCoroutine.logout(activity)
    }

    suspend fun signOutSuspend(activity: Activity) {
        withContext(Dispatchers.IO) { logout(activity) }
    }
}
