/*
 * Declares the account operations a caller needs: reading the cached or stored login model, token
 * and account id, email login and registration with their captcha requests, and password reset.
 * Calls returning BaseResponseModel carry a code and message alongside the typed payload.
 */
package unnamed

import android.content.Context
import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.LoginModel
import com.obvinix.accountcenter.bean.ResetPasswordModel
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest

interface AccountService {

    fun getLoginModel(): LoginModel?

    fun getToken(context: Context): String?

    fun getAccountId(context: Context): String?

    fun readLoginModel(context: Context): LoginModel?

    fun loginByEmail(context: Context, loginModel: EmailLogin): BaseResponseModel<AccountModel>

    fun sendRegisterCaptcha(email: String): BaseResponseModel<CaptchaModel>

    fun registerByEmail(context: Context, registerModel: EmailRegisterRequest): BaseResponseModel<AccountModel>

    fun sendEmailCaptcha(email: String): BaseResponseModel<CaptchaModel>

    /**
     * Takes the same EmailRegisterRequest type that registerByEmail uses.
     */
    fun resetPassword(passwordModel: EmailRegisterRequest): BaseResponseModel<ResetPasswordModel>
}
