/*
 * Drives the sign-up screen with the same captcha flow as the reset screen. requestCaptcha asks
 * for a register code, and register submits email, password and code, then stores the reply in
 * state. verified is true only between the copy made before the call and the copy made after it.
 */
package com.obvinix.videoconverter.login.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.AppLogger
import unnamed.RegisterUiState

class RegisterViewModel : AbstractForgotPasswordViewModel<RegisterUiState>() {

    /**
     * Assigned once in init with a default RegisterUiState, so the !! reads below get a value
     * unless null is stored later.
     */
    override val state: MutableLiveData<RegisterUiState>

    init {
        state = MutableLiveData(
            RegisterUiState()
        )
    }

    override val stateLiveData: MutableLiveData<RegisterUiState> get() {
        return state
    }

    /**
     * Asks for the register code; the reset screen asks for a reset-password code instead.
     */
    override suspend fun requestCaptcha(emailAddress: String): BaseResponseModel<CaptchaModel> {
        return accountRepository.getEmailRegisterCodeSuspend(emailAddress)
    }

    /**
     * The context is passed on to registerAndLoginSuspend; the path for a code that is no Int does
     * not use it.
     */
    fun register(context: Context) {
        viewModelScope.launch {
            state.value = state.value!!.copy(codeResponse = null, verified = true, response = null)

            // a code that is no Int (not all digits, or longer than 9) fails like a wrong one
            val code = verificationCode.toIntOrNull()
            val responseModel = if (code != null) {
                accountRepository.registerAndLoginSuspend(
                    context,
                    EmailRegisterRequest(email, password, code = code, autoLogin = true)
                )
            } else {
                // Such codes skip the server and, after 2 s, fail with the same fixed code
                // the reset flow uses.
                delay(2000)
                // hard coding error response
                BaseResponseModel(401528, null)
            }

            state.value = state.value!!.copy(codeResponse = null, verified = false, response = responseModel)

            AppLogger.log("register: $responseModel")

            // A failure logs a second event with the reply's error code, or "Other" when the reply
            // has none.
            if (responseModel.isSuccess) {
                AnalyticsTracker.logStringEvent("SingUp_Email", "Success")
            } else {
                AnalyticsTracker.logStringEvent("SingUp_Email", "Fail")
                if (responseModel.code != null) {
                    AnalyticsTracker
                        .logIntEvent("SingUp_Error", responseModel.code!!)
                } else {
                    AnalyticsTracker.logStringEvent("SingUp_Error", "Other")
                }
            }
        }
    }
}
