/*
 * Holds the email login form. The two check methods turn email and password into error flags and
 * messages, loadData fills state from saved credentials, and the two login overloads send email or
 * Google credentials and store the reply. Only this class writes mutableState; outside code reads
 * it through state, which is the same object typed as read-only LiveData. Each write copies the
 * current LoginUiState, so fields set by one method survive calls to the others.
 */
package com.obvinix.videoconverter.login.vm

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.accountcenter.bean.input.EmailLogin
import com.obvinix.videoconverter.R
import kotlinx.coroutines.launch
import unnamed.AccountCenterProvider
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.AppLogger
import unnamed.GoogleAccount
import unnamed.IAccountRepository
import unnamed.LoginUiState
import unnamed.RegexValidator

class LoginViewModel : ViewModel(){

    /**
     * Taken from AccountCenterProvider once in init, so every call in this instance goes to the
     * same repository.
     */
    private val repository: IAccountRepository
    private val mutableState: MutableLiveData<LoginUiState>
    val state: LiveData<LoginUiState>

    /**
     * Form values set by the UI; the checks and the email login read them at the time they are
     * called.
     */
    var email = ""
    var password = ""
    var loading = false

    init {
        repository = AccountCenterProvider.getAccountCenter()
        mutableState = MutableLiveData(
            LoginUiState()
        )
        state = mutableState
    }

    fun checkEmailFormat(context: Context) {
        val value = mutableState.value!!

        if (email.isEmpty()) {
            mutableState.value = value.copy(
                isEmailError = true,
                emailErrorMsg = context.getString(R.string.email_is_empty)
            )
            return
        }

        if (password == email) {
            mutableState.value = value.copy(
                isEmailError = true,
                emailErrorMsg = context.getString(R.string.password_same_as_email)
            )
            return
        }

        if (password == email.trim()) {
            mutableState.value = value.copy(
                isEmailError = true,
                emailErrorMsg = context.getString(R.string.password_hint)
            )
            return
        }

        val emailIsNotValid = !RegexValidator.isValidEmail(email)
        mutableState.value = value.copy(
            isEmailError = emailIsNotValid,
            emailErrorMsg = if (emailIsNotValid) context.getString(R.string.email_format_incorrect) else ""
        )
    }

    /**
     * Uses the same early-return order as checkEmailFormat, then a strength test: at least 8
     * characters and at least two of three kinds (digit, ASCII letter, one of the listed symbols).
     * Example: "abcdefgh" counts 1 and fails, "abcd1234" counts 2 and passes, and "ab1!" fails on
     * length before any counting.
     */
    fun checkPasswordFormat(context: Context) {
        val value = mutableState.value!!

        if (password.isEmpty()) {
            mutableState.value = value.copy(
                isPasswordError = true,
                passwordErrorMsg = context.getString(R.string.password_is_empty)
            )
            return
        }

        if (password == email) {
            mutableState.value = value.copy(
                isPasswordError = true,
                passwordErrorMsg = context.getString(R.string.password_same_as_email)
            )
            return
        }

        if (password == email.trim()) {
            mutableState.value = value.copy(
                isPasswordError = true,
                passwordErrorMsg = context.getString(R.string.password_hint)
            )
            return
        }

        var invalid = false
        if (password.length < 8) {
            invalid = true
        } else {
            // password at least has two kinds
            val regex = Regex("[0-9]")
            val kindRegex = Regex("[a-zA-Z]")
            val inCharRegex = Regex("[@$!%*#_~?&^]")

            // Each kind adds at most 1 however many of its characters appear, so counts ranges
            // from 0 to 3.
            var counts = 0

            if (regex.containsMatchIn(password)) {
                counts++
            }
            if (kindRegex.containsMatchIn(password)) {
                counts++
            }
            if (inCharRegex.containsMatchIn(password)) {
                counts++
            }

            if (counts < 2) {
                invalid = true
            }
        }

        mutableState.value = value.copy(
            isPasswordError = invalid,
            passwordErrorMsg = if (invalid) context.getString(R.string.password_hint) else ""
        )
    }

    /**
     * Only the email and password fields in state are set; the email and password properties stay
     * as they are until the UI writes them.
     */
    fun loadData(context: Context) {
        viewModelScope.launch {
            val email: String = repository.loadSavedEmail(context)
            val password: String = repository.loadSavedPassword(context)
            mutableState.value = mutableState.value!!.copy(
                email = email,
                password = password
            )
        }
    }

    fun login(context: Activity) {
        viewModelScope.launch {
            // Built from the properties as they are when the coroutine runs, not as they were when
            // the checks last ran.
            val value = EmailLogin(this@LoginViewModel.email, password, true,loading)
            val response =
                repository.loginWithEmail(context, value)
            AppLogger.log("login: $response")
            val code = response.code
            // This one code makes the repository handle the auth error before the reply is stored
            // in state.
            if (code!=null && code == 401558){
                repository.handleAuthError(context)
            }
            mutableState.value = mutableState.value!!.copy(response = response)

            if (response.isSuccess) {
                AnalyticsTracker.logStringEvent("Login_Email", "Success")
            } else {
                AnalyticsTracker.logStringEvent("Login_Email", "Fail")
                if (response.code != null) {
                    AnalyticsTracker.logIntEvent("Login_Error", response.code!!)
                } else {
                    AnalyticsTracker.logStringEvent("Login_Error", "Other")
                }
            }
        }
    }

    /**
     * Unlike the email login, any failed Google reply calls handleAuthError, whatever its code.
     */
    fun login(context: Activity, account: GoogleAccount) {
        viewModelScope.launch {
            val response =
                repository.loginWithGoogleAccount(context, account)
            AppLogger.log("login: $response")

            mutableState.value = mutableState.value!!.copy(response = response)

            if (response.isSuccess) {
                AnalyticsTracker.logStringEvent("Login_Google", "Success")
            }else{
                repository.handleAuthError(context)
                AnalyticsTracker.logStringEvent("Login_Google", "Fail")
                if (response.code != null) {
                    AnalyticsTracker.logIntEvent("Login_Error", response.code!!)
                } else {
                    AnalyticsTracker.logStringEvent("Login_Error", "Other")
                }
            }


        }
    }
}
