/*
 * Holds the shared form logic of a forgot-password screen: it checks the typed email, password and
 * code, runs a resend countdown and asks a subclass for a captcha. Every step writes a new copy of
 * the single state object in stateLiveData, so a subclass must seed it with a value before any
 * method runs, since each update uses !!. The email and password checks read the email and
 * password fields, which callers must set first. getCode starts a 60-second countdown, calls
 * requestCaptcha and stores the response in the state's captcha field.
 */
package com.obvinix.videoconverter.login.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.accountcenter.bean.BaseResponseModel
import com.obvinix.accountcenter.bean.CaptchaModel
import com.obvinix.videoconverter.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountCenterManager
import unnamed.AccountCenterProvider
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.LoginFormState
import unnamed.RegexValidator

abstract class AbstractForgotPasswordViewModel<E : LoginFormState> : ViewModel() {

    protected abstract val stateLiveData: MutableLiveData<E>

    open val state: MutableLiveData<E> get() = stateLiveData

    val accountRepository: AccountCenterManager = AccountCenterProvider.getInstance()

    var email = ""
    var password = ""
    var verificationCode = ""

    fun checkCodeFormat(context: Context, code: String) {
        verificationCode = code
        val result = code.isEmpty()
        val error = if (result) context.getString(R.string.code_is_empty) else ""
        // codeValid receives the emptiness test, so it is true exactly when the code is empty and
        // an error message is shown.
        stateLiveData.value = stateLiveData.value!!.copy(codeValid = result, codeFormatErrorMsg = error, captcha = null) as E
    }

    fun checkEmailFormat(context: Context) {
        if (email.isEmpty()) {
            val error = context.getString(R.string.email_is_empty)
            stateLiveData.value = stateLiveData.value!!.copy(emailValid = true, emailFormatErrorMsg = error, captcha = null) as E
            return
        }
        if (password == email) {
            val error = context.getString(R.string.password_same_as_email)
            stateLiveData.value = stateLiveData.value!!.copy(emailValid = true, emailFormatErrorMsg = error, captcha = null) as E
            return
        }
        // 邮箱去掉前后空格后与密码相同也禁止
        if (password == email.trim()) {
            val error = context.getString(R.string.password_hint)
            stateLiveData.value = stateLiveData.value!!.copy(emailValid = true, emailFormatErrorMsg = error, captcha = null) as E
            return
        }
        // result is true when the regex rejects the email, so a well-formed address clears both
        // the flag and the message.
        val result = !RegexValidator.isValidEmail(email)
        val error = if (result) context.getString(R.string.email_format_incorrect) else ""
        stateLiveData.value = stateLiveData.value!!.copy(emailValid = result, emailFormatErrorMsg = error, captcha = null) as E
    }

    fun checkPasswordFormat(context: Context) {
        // This mirrors the email check: the first three rules run in the same order, and any
        // failure sets passwordValid to true and fills the message.
        if (password.isEmpty()) {
            val error = context.getString(R.string.password_is_empty)
            stateLiveData.value = stateLiveData.value!!.copy(passwordValid = true, passwordFormatErrorMsg = error, captcha = null) as E
            return
        }
        if (password == email) {
            val error = context.getString(R.string.password_same_as_email)
            stateLiveData.value = stateLiveData.value!!.copy(passwordValid = true, passwordFormatErrorMsg = error, captcha = null) as E
            return
        }
        // 邮箱去掉前后空格后与密码相同也禁止
        if (password == email.trim()) {
            val error = context.getString(R.string.password_hint)
            stateLiveData.value = stateLiveData.value!!.copy(passwordValid = true, passwordFormatErrorMsg = error, captcha = null) as E
            return
        }
        // 长度不足 8 位，或数字、字母、特殊字符中少于两类时视为不合格
        val result = if (password.length < 8) true
        else {
            // Three classes are counted: digits, ASCII letters and the listed symbols. "abcdefgh"
            // has one class and fails, "abcdefg1" has two and passes, and any 7-character password
            // fails.
            val digitRegex = Regex("[0-9]")
            val letterRegex = Regex("[a-zA-Z]")
            val symbolRegex = Regex("[@\$!%*#_~?&^]")
            var typeCount = if (digitRegex.containsMatchIn(password)) 1 else 0
            if (letterRegex.containsMatchIn(password)) typeCount++
            if (symbolRegex.containsMatchIn(password)) typeCount++
            typeCount < 2
        }
        val error = if (result) context.getString(R.string.password_hint) else ""
        stateLiveData.value = stateLiveData.value!!.copy(passwordValid = result, passwordFormatErrorMsg = error, captcha = null) as E
    }

    /**
     * Holds the running countdown so that a new call can cancel it first.
     */
    private var countJob: Job? = null

    // 倒计时，每秒更新一次剩余秒数
    fun countBackwards(millis: Int) {
        // Cancelling first lets getCode restart the countdown with a time from the server without
        // two loops both writing retryCount.
        countJob?.cancel()
        countJob = viewModelScope.launch {
            // The count is decremented before each write. So 3000 emits 2, 1 and 0 a second apart,
            // and 60000 emits 59 down to 0. Any value under 1000 emits -1 once and stops.
            var countDownTime = millis / 1000
            while (true) {
                // Each tick also sets captchaRequired to false and clears captcha, so a stored
                // captcha response lasts only until the next tick.
                stateLiveData.value = stateLiveData.value!!.copy(captchaRequired = false, retryCount = --countDownTime, captcha = null) as E
                if (countDownTime <= 0) break
                delay(1000)
            }
            // This runs only when the loop ends on its own. A cancelled job stops inside delay and
            // skips both this write and the reset of countJob.
            stateLiveData.value = stateLiveData.value!!.copy(captchaRequired = true) as E
            countJob = null
        }

    }

    /**
     * The default argument reads the email field at call time, and callers may pass another
     * address instead.
     */
    fun getCode(email: String = this@AbstractForgotPasswordViewModel.email) {
        viewModelScope.launch {
            AnalyticsTracker3.logIntEvent("GetCode", 1)
            // The countdown starts before the request returns, so the resend timer runs even when
            // the request fails.
            countBackwards(60000)
            val captchaResponse = requestCaptcha(email)
            AppLogger.log("getCode: $captchaResponse")
            if (!captchaResponse.isSuccess) {
                // Failures are logged under one event name, with the response code when there is
                // one and "Other" otherwise.
                captchaResponse.code?.let { AnalyticsTracker3.logIntEvent("GetCode_Error", it) }
                    ?: AnalyticsTracker3.logStringEvent("GetCode_Error", "Other")
            }
            // For code 1001, timeRemaining is read as milliseconds and replaces the 60-second
            // countdown. If it is null, the first countdown keeps running.
            if (captchaResponse.code == 1001) {
                captchaResponse.data?.timeRemaining?.also {
                    countBackwards(it.toInt())
                }
            }
            stateLiveData.value = stateLiveData.value!!.copy(captcha = captchaResponse) as E
        }
    }

    /**
     * Subclasses make the actual request. getCode calls it inside viewModelScope after the
     * countdown has started.
     */
    protected abstract suspend fun requestCaptcha(email: String) : BaseResponseModel<CaptchaModel>


}
