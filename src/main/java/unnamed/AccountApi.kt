package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel

interface AccountApi : AccountApi2 {
    /**
     * Suspends until the account response for the given Google account arrives.
     */
    suspend fun requestAccount(context: Context, googleAccount: GoogleAccount): BaseResponseModel<AccountModel>
}
