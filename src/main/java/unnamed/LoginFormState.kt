/*
 * Holds the validation outcome for a login form's email, code and password fields, each with an
 * error message, plus captcha need, retry count, captcha response and a verified flag. The
 * nullable validity flags can hold a third value, null, beside true and false.
 */
package unnamed

import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel

abstract class LoginFormState(
        val emailValid: Boolean?,
        val emailFormatErrorMsg: String,
        val codeValid: Boolean?,
        val codeFormatErrorMsg: String,
        val passwordValid: Boolean?,
        val passwordFormatErrorMsg: String,
        val captchaRequired: Boolean,
        val retryCount: Int,
        val captcha: BaseResponseModel<CaptchaModel>?,
        val verified: Boolean
) {
    /**
     * Each parameter defaults to this instance's value, so callers pass only the fields that
     * change. E is chosen at the call site, so an implementation must return an instance of the
     * type the caller expects.
     */
    abstract fun <E : LoginFormState> copy(
            emailValid: Boolean? = this.emailValid,
            emailFormatErrorMsg: String = this.emailFormatErrorMsg,
            codeValid: Boolean? = this.codeValid,
            codeFormatErrorMsg: String = this.codeFormatErrorMsg,
            passwordValid: Boolean? = this.passwordValid,
            passwordFormatErrorMsg: String = this.passwordFormatErrorMsg,
            captchaRequired: Boolean = this.captchaRequired,
            retryCount: Int = this.retryCount,
            captcha: BaseResponseModel<CaptchaModel>? = this.captcha,
            verified: Boolean = this.verified
    ): E

}
