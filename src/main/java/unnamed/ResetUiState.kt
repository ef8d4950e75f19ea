/*
 * Immutable state for the password-reset screen: the inherited login form fields plus the reset
 * response. Changes are made by building a new instance through copy.
 */
package unnamed

import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.ResetPasswordModel

/**
 * 重置密码页面的状态
 *
 * @param codeResponse 验证码响应状态
 * @property response 重置密码响应状态
 */
class ResetUiState(
    isEmailFormatError: Boolean? = null,
    isEmailFormatErrorMsg: String = "",
    isCodeFormatError: Boolean? = null,
    isCodeFormatErrorMsg: String = "",
    isPasswordFormatError: Boolean? = null,
    isPasswordFormatErrorMsg: String = "",
    isSendCodeEnabled: Boolean = true,
    countdown: Int = 60,
    codeResponse: BaseResponseModel<CaptchaModel>? = null,
    isLoading: Boolean = false,
    val response: BaseResponseModel<ResetPasswordModel>? = null,
) : LoginFormState(
    isEmailFormatError,
    isEmailFormatErrorMsg,
    isCodeFormatError,
    isCodeFormatErrorMsg,
    isPasswordFormatError,
    isPasswordFormatErrorMsg,
    isSendCodeEnabled,
    countdown,
    codeResponse,
    isLoading
) {
    /**
     * This generic copy passes no response, so the new state always has a null response. The cast
     * to E is unchecked, so asking for a type that ResetUiState does not extend fails only where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <E : LoginFormState> copy(
        isEmailFormatError: Boolean?,
        isEmailFormatErrorMsg: String,
        isCodeFormatError: Boolean?,
        isCodeFormatErrorMsg: String,
        isPasswordFormatError: Boolean?,
        isPasswordFormatErrorMsg: String,
        isSendCodeEnabled: Boolean,
        countdown: Int,
        codeResponse: BaseResponseModel<CaptchaModel>?,
        isLoading: Boolean
    ): E {
        return ResetUiState(
            isEmailFormatError,
            isEmailFormatErrorMsg,
            isCodeFormatError,
            isCodeFormatErrorMsg,
            isPasswordFormatError,
            isPasswordFormatErrorMsg,
            isSendCodeEnabled,
            countdown,
            codeResponse,
            isLoading
        ) as E
    }

    /**
     * Typed copy: each omitted argument defaults to the current inherited property (emailValid,
     * captchaRequired, retryCount, captcha, verified and the rest) or to this state's response.
     * For example, copy(isLoading = true) passes the current values for every other argument.
     */
    fun copy(
        isEmailFormatError: Boolean? = this.emailValid,
        isEmailFormatErrorMsg: String = this.emailFormatErrorMsg,
        isCodeFormatError: Boolean? = this.codeValid,
        isCodeFormatErrorMsg: String = this.codeFormatErrorMsg,
        isPasswordFormatError: Boolean? = this.passwordValid,
        isPasswordFormatErrorMsg: String = this.passwordFormatErrorMsg,
        isSendCodeEnabled: Boolean = this.captchaRequired,
        countdown: Int = this.retryCount,
        codeResponse: BaseResponseModel<CaptchaModel>? = this.captcha,
        isLoading: Boolean = this.verified,
        response: BaseResponseModel<ResetPasswordModel>? = this.response,
    ): ResetUiState {
        return ResetUiState(
            isEmailFormatError,
            isEmailFormatErrorMsg,
            isCodeFormatError,
            isCodeFormatErrorMsg,
            isPasswordFormatError,
            isPasswordFormatErrorMsg,
            isSendCodeEnabled,
            countdown,
            codeResponse,
            isLoading,
            response
        )
    }

    override fun toString(): String {
        // Prints only the captcha and reset responses; the form flags and messages are left out.
        return "ResetUiState(codeResponse=$captcha, response=$response)"
    }
}
