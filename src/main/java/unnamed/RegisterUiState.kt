/*
 * Holds the registration screen's form state: the shared login form fields plus the account
 * response from registering. Two copy overloads produce updated instances; the generic override
 * from LoginFormState passes only the form fields to a fresh RegisterUiState. Its cast to E is
 * unchecked, so E must be a type that a RegisterUiState can be assigned to.
 */
package unnamed

import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel

/**
 * 注册页面状态
 */
class RegisterUiState(
    emailValid: Boolean? = null,
    isEmailFormatErrorMsg: String = "",
    codeValid: Boolean? = null,
    isCodeFormatErrorMsg: String = "",
    passwordValid: Boolean? = null,
    isPasswordFormatErrorMsg: String = "",
    captchaRequired: Boolean = true,
    retryCount: Int = 60,
    codeResponse: BaseResponseModel<CaptchaModel>? = null,
    verified: Boolean = false,
    val response: BaseResponseModel<AccountModel>? = null
) : LoginFormState(
    emailValid,
    isEmailFormatErrorMsg,
    codeValid,
    isCodeFormatErrorMsg,
    passwordValid,
    isPasswordFormatErrorMsg,
    captchaRequired,
    retryCount,
    codeResponse,
    verified
) {

    // 用新的表单字段生成状态，response 置空
    @Suppress("UNCHECKED_CAST")
    override fun <E : LoginFormState> copy(
        emailValid: Boolean?,
        isEmailFormatErrorMsg: String,
        codeValid: Boolean?,
        isCodeFormatErrorMsg: String,
        passwordValid: Boolean?,
        isPasswordFormatErrorMsg: String,
        captchaRequired: Boolean,
        retryCount: Int,
        codeResponse: BaseResponseModel<CaptchaModel>?,
        verified: Boolean
    ): E = RegisterUiState(
        emailValid,
        isEmailFormatErrorMsg,
        codeValid,
        isCodeFormatErrorMsg,
        passwordValid,
        isPasswordFormatErrorMsg,
        captchaRequired,
        retryCount,
        codeResponse,
        verified
    ) as E

    /**
     * Call with named arguments to change single fields; for example, copy(retryCount = 59) keeps
     * everything else, including response. The isXxx parameters default from the
     * emailFormatErrorMsg-style properties, and codeResponse defaults from captcha.
     */
    fun copy(
        emailValid: Boolean? = this.emailValid,
        isEmailFormatErrorMsg: String = this.emailFormatErrorMsg,
        codeValid: Boolean? = this.codeValid,
        isCodeFormatErrorMsg: String = this.codeFormatErrorMsg,
        passwordValid: Boolean? = this.passwordValid,
        isPasswordFormatErrorMsg: String = this.passwordFormatErrorMsg,
        captchaRequired: Boolean = this.captchaRequired,
        retryCount: Int = this.retryCount,
        codeResponse: BaseResponseModel<CaptchaModel>? = this.captcha,
        verified: Boolean = this.verified,
        response: BaseResponseModel<AccountModel>? = this.response
    ): RegisterUiState = RegisterUiState(
        emailValid,
        isEmailFormatErrorMsg,
        codeValid,
        isCodeFormatErrorMsg,
        passwordValid,
        isPasswordFormatErrorMsg,
        captchaRequired,
        retryCount,
        codeResponse,
        verified,
        response
    )

    /**
     * Prints only the captcha and account responses, leaving out the validation flags and error
     * messages.
     */
    override fun toString(): String = "RegisterUiState(codeResponse=$captcha, response=$response)"
}
