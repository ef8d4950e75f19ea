package unnamed

import com.obvinix.accountcenter.bean.AccountModel

/**
 * Builds the one AccountCenterManager on first use. The account it fetches is also handed to
 * AccountManagerHolder for the analytics parameters.
 */
object AccountCenterProvider {

    // The app's product id (the pid the pay page and feedback send). The app holds no client id
    // or secret for the account server.
    private const val CLIENT_TYPE = 8382

    private val accountCenter: AccountCenterManager by lazy {
        AccountCenterManager.Builder(CLIENT_TYPE, "", "")
            .setListener(object : AccountInfoStore.Listener {
                override fun onAccountChanged(accountModel: AccountModel?) {
                    AccountManagerHolder.loginModel.accountModel = accountModel
                }
            })
            .build()
    }

    fun getInstance(): AccountCenterManager = accountCenter

    fun getAccountCenter(): IAccountRepository = accountCenter
}
