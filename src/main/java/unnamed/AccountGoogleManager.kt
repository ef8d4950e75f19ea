package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.LoginModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Google sign-in account calls as AccountCenterManager uses them. */
interface AccountGoogleManager {
    fun getLoginModel(): LoginModel?
    fun loadLoginModel(context: Context): LoginModel?
    fun logout(activity: Activity)
}

/** What AccountManager3 implements. */
interface AccountGoogleSource {
    val loginModel: LoginModel?
    fun requestAccount(context: Context, account: GoogleAccount): BaseResponseModel<AccountModel>
    fun loadLoginModel(context: Context): LoginModel?
    fun logout(activity: Activity)
}

typealias AccountGoogleManagerCoroutine = AccountGoogleManagerDelegate

/** Forwards to the Google manager; requestAccountSuspend runs the request on the IO dispatcher. */
class AccountGoogleManagerDelegate(private val accountGoogleManager: AccountGoogleSource) : AccountGoogleManager {
    override fun getLoginModel(): LoginModel? = accountGoogleManager.loginModel

    override fun loadLoginModel(context: Context): LoginModel? = accountGoogleManager.loadLoginModel(context)

    override fun logout(activity: Activity) = accountGoogleManager.logout(activity)

    suspend fun requestAccountSuspend(context: Context, account: GoogleAccount): BaseResponseModel<AccountModel> =
        withContext(Dispatchers.IO) { accountGoogleManager.requestAccount(context, account) }
}
