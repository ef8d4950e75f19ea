package unnamed

import com.obvinix.accountcenter.bean.AccountModel

/**
 * The signed-in account as the analytics common parameters see it: the account (null when nobody
 * is logged in) and whether its PC permission is valid, as the last PC permission check found it.
 */
object AccountManagerHolder {
    val loginModel = LoginState()

    class LoginState {
        var accountModel: AccountModel? = null
        var isValid: Boolean = false
    }
}
