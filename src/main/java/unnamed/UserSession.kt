package unnamed

import com.obvinix.accountcenter.bean.LoginModel

/** The signed-in user's login as the subscribe screens read it (token null when signed out). */
object UserSession {
    val user: LoginModel get() = AccountCenterProvider.getInstance().getLoginModel() ?: LoginModel()
}
