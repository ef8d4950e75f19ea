package unnamed

import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel

abstract class LoginFormState(
        val emailValid: Boolean?,
        val isEmailFormatErrorMsg: String,
        val codeValid: Boolean?,
        val isCodeFormatErrorMsg: String,
        val passwordValid: Boolean?,
        val isPasswordFormatErrorMsg: String,
        val captchaRequired: Boolean,
        val retryCount: Int,
        val captcha: BaseResponseModel<CaptchaModel>?,
        val verified: Boolean
) {
    /**
     * Returns a copy in which only the named arguments change. The others default to this
     * instance's values. The caller picks E, which must match the type the implementation actually
     * returns.
     */
    abstract fun <E : LoginFormState> clone(
            emailValid: Boolean? = this.emailValid,
            isEmailFormatErrorMsg: String = this.isEmailFormatErrorMsg,
            codeValid: Boolean? = this.codeValid,
            isCodeFormatErrorMsg: String = this.isCodeFormatErrorMsg,
            passwordValid: Boolean? = this.passwordValid,
            isPasswordFormatErrorMsg: String = this.isPasswordFormatErrorMsg,
            captchaRequired: Boolean = this.captchaRequired,
            retryCount: Int = this.retryCount,
            captcha: BaseResponseModel<CaptchaModel>? = this.captcha,
            verified: Boolean = this.verified
    ): E

}
