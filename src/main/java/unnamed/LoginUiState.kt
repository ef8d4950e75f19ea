package unnamed

import com.obvinix.accountcenter.bean.AccountModel
import com.obvinix.accountcenter.bean.BaseResponseModel

/**
 * Login form state. The error flags (null = not checked yet) and messages carry over in copy();
 * email, password and result are one-shot: a copy holds them only when given, so the page fills
 * the fields and handles a login result once.
 */
class LoginUiState(
    val emailError: Boolean? = null,
    val emailErrorMessage: String? = null,
    val passwordError: Boolean? = null,
    val passwordErrorMessage: String? = null,
    val email: String? = null,
    val password: String? = null,
    val result: BaseResponseModel<AccountModel>? = null
) {
    fun copy(
        isEmailError: Boolean? = emailError,
        emailErrorMsg: String? = emailErrorMessage,
        isPasswordError: Boolean? = passwordError,
        passwordErrorMsg: String? = passwordErrorMessage,
        email: String? = null,
        password: String? = null,
        response: BaseResponseModel<AccountModel>? = null
    ) = LoginUiState(isEmailError, emailErrorMsg, isPasswordError, passwordErrorMsg, email, password, response)
}
