package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.input.EmailLogin

/** The login screen's calls on the account holder (AccountCenterManager). */
interface IAccountRepository {
    /** The saved email, "" when none. */
    suspend fun loadSavedEmail(context: Context): String
    /** The saved password, "" when none. */
    suspend fun loadSavedPassword(context: Context): String
    suspend fun loginWithEmail(activity: Activity, emailLogin: EmailLogin): BaseResponseModel<AccountModel>
    suspend fun loginWithGoogleAccount(activity: Activity, account: GoogleAccount): BaseResponseModel<AccountModel>
    /** Drops the stored email login after a refused sign-in. */
    suspend fun handleAuthError(context: Context)
}
