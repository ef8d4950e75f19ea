package unnamed

import com.obvinix.accountcenter.bean.AccountModel

/**
 * The app's one account holder as the screens see it. getInstance() is the AccountCenterManager
 * that AccountCenterProvider builds; AccountHelper is another name for it.
 */
interface AccountCenter {
    /** The signed-in account fetched last, or null when nobody is signed in. */
    fun getAccountModel(): AccountModel?

    companion object {
        fun getInstance(): AccountCenter = AccountCenterProvider.getInstance()
    }
}
