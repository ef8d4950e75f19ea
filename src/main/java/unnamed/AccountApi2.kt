/*
 * Declares account operations: loading a login model with a Context, reading one without it, and
 * requesting an AccountModel for a GoogleAccount.
 */
package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.LoginModel

interface AccountApi2 {
    fun loadLoginModel(context: Context): LoginModel?

    fun getLoginModel(): LoginModel?

    fun requestAccount(context: Context, account: GoogleAccount): BaseResponseModel<AccountModel>
}
