/*
 * Implements the Google account source by logging in through an AuthSession created for apkId,
 * then fetching the account from the repository with the token that login returns. Logout clears
 * the repository data before it signs the session out.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.LoginModel

class AccountManager3(apkId: Int, val accountRepository: AccountInfoRepository) : AccountGoogleSource {

    val loginStore = AuthSession(apkId)
    override val loginModel: LoginModel?
        get() {
            return loginStore.currentLoginModel()
        }

    override fun requestAccount(context: Context, account: GoogleAccount): BaseResponseModel<AccountModel> {
        val loginModel = loginStore.login(context, account)
        if (loginModel.isSuccess) {
            return accountRepository.fetchAccount(context, loginModel.data!!.token!!)
        }

        // A failed login becomes an account response that carries the login's code and message.
        return BaseResponseModel<AccountModel>(loginModel.code, loginModel.msg)
    }

    override fun loadLoginModel(context: Context): LoginModel? = loginStore.loadLoginModel(context)


    override fun logout(activity: Activity) {
        accountRepository.clear(activity)
        loginStore.signOut(activity)
    }

}
