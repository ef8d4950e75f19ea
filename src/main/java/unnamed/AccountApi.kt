package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel

interface AccountApi : AccountApi2 {
    /**
     * Blocks until the account response for the given Google account arrives.
     */
    override fun requestAccount(context: Context, googleAccount: GoogleAccount): BaseResponseModel<AccountModel>
}
