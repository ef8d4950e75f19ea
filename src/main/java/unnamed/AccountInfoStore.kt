package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel

/** Fetches and keeps the signed-in account (info + permission). */
interface AccountInfoStore {
    fun refreshAccountInfo(context: Context, accessToken: String): BaseResponseModel<AccountModel>
    fun getCachedAccount(): AccountModel?
    suspend fun checkPermissionSuspend(vararg permissionIds: Int): Boolean
    fun clearAccount(activity: Activity)
    fun setListener(listener: Listener)

    interface Listener {
        /** Called with the new account after a fetch, and with null after sign-out. */
        fun onAccountChanged(accountModel: AccountModel?)
    }
}
