/*
 * Drives the reset-password screen. requestCaptcha supplies the call that sends the code for the
 * shared captcha flow, and resetPassword submits email, password and the entered code, then
 * publishes the reply into state. The ResetUiState in state is replaced by copies, never changed
 * in place, so observers see each step. isLoading is true only between the two copies in
 * resetPassword.
 */
package com.obvinix.videoconverter.login.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.AppLogger
import unnamed.ResetUiState

class ForgotPasswordViewModel : AbstractForgotPasswordViewModel<ResetUiState>() {

    /**
     * Starts with a default ResetUiState, so the !! reads below do not meet null unless null is
     * stored here later.
     */
    override val state: MutableLiveData<ResetUiState> = MutableLiveData(ResetUiState())

    /**
     * Exposes the same object as state, not a copy, so writes through either one reach the same
     * observers.
     */
    override val stateLiveData: MutableLiveData<ResetUiState> get() {
        return state
    }

    /**
     * Asks for the reset-password code rather than the register code; the rest of the captcha flow
     * is the same as in RegisterViewModel.
     */
    override suspend fun requestCaptcha(emailAddress: String): BaseResponseModel<CaptchaModel> {
        return accountRepository.getResetPasswordCodeSuspend(emailAddress)
    }

    fun resetPassword() {
        viewModelScope.launch {
            // Clears the previous codeResponse and response before the call, so a stale reply is
            // not shown while loading.
            state.value = state.value!!.copy(codeResponse = null, isLoading = true, response = null)

            // a code that is no Int (not all digits, or longer than 9) fails like a wrong one
            val code = verificationCode.toIntOrNull()
            val responseModel = if (code != null) {
                accountRepository.resetPasswordSuspend(
                    EmailRegisterRequest(
                        email,
                        password,
                        code = code,
                        autoLogin = true
                    )
                )
            } else {
                // Such a code never reaches the server: after a 2 s wait it takes the same
                // path as a failed reply, with a fixed code.
                delay(2000)
                // hard coding error response
                BaseResponseModel(401528, null)
            }

            state.value = state.value!!.copy(codeResponse = null, isLoading = false, response = responseModel)

            AppLogger.log("resetPassword: $responseModel")

            // A failure logs a second event with the numeric error code, or "Other" when the reply
            // carries none; the fixed code built above is logged this way too.
            if (responseModel.isSuccess) {
                AnalyticsTracker.logStringEvent("Reset_Password", "Success")
            } else {
                AnalyticsTracker.logStringEvent("Reset_Password", "Fail")
                if (responseModel.code != null) {
                    AnalyticsTracker
                        .logIntEvent("Reset_Error", responseModel.code!!)
                } else {
                    AnalyticsTracker.logStringEvent("Reset_Error", "Other")
                }
            }
        }
    }
}
