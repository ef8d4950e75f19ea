package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the account with AccountApi3 (account info, then the permissions of product clientType)
 * and keeps the last one in memory. Blocking: call off the main thread.
 */
class AccountInfoRepository(private val clientType: Int) : AccountInfoStore {

    private val api = AccountApi3.getService()
    private var accountModel: AccountModel? = null
    private var accessToken: String? = null
    private var listener: AccountInfoStore.Listener? = null

    fun requestAccount(accessToken: String): BaseResponseModel<AccountModel> {
        val info = api.getAccountInfo(accessToken)
        val infoModel = info.data
        if (!info.isSuccess || infoModel == null) return BaseResponseModel(info.code, info.msg)
        val permissions = api.getPermissions(accessToken, clientType)
        if (!permissions.isSuccess) return BaseResponseModel(permissions.code, permissions.msg)
        val model = AccountModel(infoModel, permissions.data?.firstOrNull())
        this.accessToken = accessToken
        accountModel = model
        listener?.onAccountChanged(model)
        return BaseResponseModel(info.code, info.msg, model)
    }

    fun requestAccount(context: Context, accessToken: String) = requestAccount(accessToken)

    fun fetchAccount(context: Context, accessToken: String) = requestAccount(accessToken)

    override fun refreshAccountInfo(context: Context, accessToken: String) = requestAccount(accessToken)

    override fun getCachedAccount(): AccountModel? = accountModel

    /** True when the account holds a permission for any of the given product ids. */
    override suspend fun checkPermissionSuspend(vararg permissionIds: Int): Boolean = withContext(Dispatchers.IO) {
        val token = accessToken ?: return@withContext false
        permissionIds.any { api.getPermissions(token, it).data?.isNotEmpty() == true }
    }

    override fun clearAccount(activity: Activity) {
        accountModel = null
        accessToken = null
        listener?.onAccountChanged(null)
    }

    fun clear(activity: Activity) = clearAccount(activity)

    override fun setListener(listener: AccountInfoStore.Listener) {
        this.listener = listener
    }
}
