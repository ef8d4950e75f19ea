/*
 * Drives the reset-password screen by wiring the email, password and verification-code inputs to a
 * ForgotPasswordViewModel and redrawing the form from each LoginFormState it publishes. Every edit
 * or loss of focus copies a field's text into the view model and asks it to check the format. The
 * observer then shows field errors, enables the submit button, runs the get-code countdown and
 * reacts to the code-request and reset results. Submitting calls showLoading, which locks the
 * inputs and window touches and sets loading until applyFormState undoes it when a reset response
 * arrives.
 */
package com.obvinix.videoconverter.login

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.obvinix.base.component.BaseActivity
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentForgotBinding
import com.obvinix.videoconverter.login.dialog.TipDialog
import com.obvinix.videoconverter.login.vm.ForgotPasswordViewModel
import unnamed.AnalyticsTracker3
import unnamed.BooleanHolder
import unnamed.LoginFormState
import unnamed.AppUtils as LoginUtils
import unnamed.SafeCharFilter
import unnamed.SafeInputFilter
import unnamed.setThrottledClickListener
import unnamed.shiftDown

class ForgotPasswordFragment : BaseFragmentVB<FragmentForgotBinding>() {
    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so
     * every listener and the observer share one instance.
     */
    private val viewModel: ForgotPasswordViewModel by lazy {
        ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
    }

    /**
     * True from showLoading until applyFormState runs; the back callback reads it to swallow back
     * presses during a reset request.
     */
    private var loading = false
    /**
     * on return button clicked
     */
    private fun onBackClicked(view: View) {
        // Goes through the dispatcher rather than popping directly, so the callback registered in
        // setupListeners runs: it logs the cancel event and ignores the press while loading.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * on cancel button clicked
     */
    private fun onCancelClicked(view: View) {
        AnalyticsTracker3.instance.logStringEvent("Reset_Password", "Cancel")
        // Unlike back, this skips the dispatcher callback and navigates straight to the login
        // destination after logging the same cancel event.
        Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
    }

    /**
     * on get code button clicked
     */
    private fun onGetCodeClicked(view: View) {
        // The outcome of the request comes back later as loginState.captcha in observeViewModel.
        viewModel.getCode()
    }

    /**
     * on clear email text button clicked
     */
    private fun onClearEmailClicked(view: View) {
        binding.editTextEmail.text.clear()
    }

    /**
     * on clear password text button clicked
     */
    private fun onClearPasswordClicked(view: View) {
        binding.editTextPassword.text.clear()
    }

    /**
     * on password visibility toggled
     */
    private fun onTogglePasswordVisibility(show: BooleanHolder, view: View) {
        // The holder is shared with the click lambda, so each click flips it; true means the
        // password is shown as plain text.
        show.value = !show.value
        if (show.value) {
            binding.editTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.eye.setImageResource(R.drawable.svg_eye_open)
        } else {
            binding.editTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.eye.setImageResource(R.drawable.svg_eye_close)
        }
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        binding.editTextPassword.setSelection(binding.editTextPassword.text.length)
    }

    /**
     * on email input focused or lose focus
     */
    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        binding.inputEmail.setSelected(hasFocus)
        if (hasFocus) {
            // On focus the error is hidden and the custom state cleared; because the observer
            // skips a focused field, the error stays hidden while the user edits.
            showError(binding.emailError, invalid = false)
            binding.inputEmail.setCustomState(false)
        } else {
            // Leaving the field re-validates, and the observer, now seeing no focus, can draw the
            // result.
            sendResetCode()
        }
    }

    /**
     * on password focused or lose focus
     */
    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        binding.inputPassword.setSelected(hasFocus)
        if (hasFocus) {
            // For the password, clearing the error means reverting the line to the grey hint text
            // rather than hiding it.
            setPasswordError(invalid = false)
            binding.inputPassword.setCustomState(false)
        } else {
            submitNewPassword()
        }
    }

    /**
     * on code input focused or lose focus
     */
    private fun onCodeFocusChanged(view: View, hasFocus: Boolean) {
        binding.inputCode.setSelected(hasFocus)
        if (hasFocus) {
            showError(binding.codeError, invalid = false)
            binding.inputCode.setCustomState(false)
        } else {
            verifyCode()
        }
    }

    /**
     * validate the entered verification code
     */
    private fun verifyCode() {
        // The code text is passed as an argument, whereas email and password are first stored on
        // view model fields.
        viewModel.checkCodeFormat(requireContext(), binding.editTextCode.text.toString())
    }

    /**
     * store the entered email and validate its format
     */
    private fun sendResetCode() {
        // The email must be stored before checkEmailFormat, which takes only a context and reads
        // the field itself.
        viewModel.email = binding.editTextEmail.text.toString()
        viewModel.checkEmailFormat(requireContext())
    }

    /**
     * store the entered password and validate its format
     */
    private fun submitNewPassword() {
        // Same order as sendResetCode: store the password first, then check it.
        viewModel.password = binding.editTextPassword.text.toString()
        viewModel.checkPasswordFormat(requireContext())
    }

    private fun setupListeners() {
        // When the inherited statusBarHeight exceeds 100, the back button and title are moved with
        // shiftDown(50).
        if (statusBarHeight > 100) {
            binding.back.shiftDown(50)
            binding.title.shiftDown(50)
        }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // ignore back while a reset request is in progress
                if (loading) return
                AnalyticsTracker3.instance.logStringEvent("Reset_Password", "Cancel")
                // Disabling before re-dispatching sends the press to the next handler; left
                // enabled, this callback would receive it again and recurse.
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.back.setOnClickListener { onBackClicked(it) }

        binding.recommendToLogin.setOnClickListener { onCancelClicked(it) }

        binding.textClearEmail.setOnClickListener { onClearEmailClicked(it) }

        binding.textClearPassword.setOnClickListener { onClearPasswordClicked(it) }

        // Lives only in the listener closure, so the password starts hidden each time the view is
        // created.
        val show = BooleanHolder()
        binding.eye.setOnClickListener { onTogglePasswordVisibility(show, it) }

        binding.editTextEmail.filters = SafeCharFilter.filters

        binding.editTextEmail.setOnFocusChangeListener { v, hasFocus -> onEmailFocusChanged(v, hasFocus) }

        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear button appears only when there is text; INVISIBLE keeps its layout
                // space so the field does not shift.
                if (!s.isNullOrEmpty()) {
                    binding.textClearEmail.visibility = View.VISIBLE
                } else {
                    binding.textClearEmail.visibility = View.INVISIBLE
                }

                // Re-validates on every keystroke, not only when focus is lost.
                sendResetCode()
            }
        })

        binding.editTextPassword.filters = SafeInputFilter.filters
        binding.editTextPassword.setOnFocusChangeListener { v, hasFocus -> onPasswordFocusChanged(v, hasFocus) }

        binding.editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    binding.textClearPassword.visibility = View.VISIBLE
                } else {
                    binding.textClearPassword.visibility = View.INVISIBLE
                }

                // Each password edit stores and re-checks the password, as sendResetCode does for
                // the email.
                submitNewPassword()
            }
        })

        binding.editTextCode.setOnFocusChangeListener { v, hasFocus -> onCodeFocusChanged(v, hasFocus) }

        binding.editTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The code is re-checked on every change; the observer shows any error only after
                // the field loses focus.
                verifyCode()
            }
        })

        binding.getCode.setOnClickListener { onGetCodeClicked(it) }

        binding.loginEmailBtn.setThrottledClickListener {
            // The UI is locked before the request starts; only applyFormState, run when
            // loginState.response arrives, releases it.
            showLoading()
            viewModel.resetPassword()
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner, Observer { loginState ->
            binding.loginEmailBtn.isEnabled = loginState.emailValid == false && loginState.passwordValid == false && loginState.codeValid == false && !loginState.verified
            binding.loginEmailText.isEnabled = loginState.emailValid == false && loginState.passwordValid == false && loginState.codeValid == false && !loginState.verified

            // A null flag draws nothing; otherwise its value is passed as the invalid argument, so
            // true shows the error, and only while the field lacks focus.
            loginState.emailValid?.let {
                if (!binding.editTextEmail.hasFocus()) {
                    binding.inputEmail.setCustomState(it)
                    showError(binding.emailError, invalid = it, loginState.emailFormatErrorMsg)
                }
            }
            loginState.codeValid?.let {
                if (!binding.editTextCode.hasFocus()) {
                    binding.inputCode.setCustomState(it)
                    showError(binding.codeError, it, loginState.codeFormatErrorMsg)
                }
            }
            loginState.passwordValid?.let {
                if (!binding.editTextPassword.hasFocus()) {
                    binding.inputPassword.setCustomState(it)
                    setPasswordError(it, loginState.passwordFormatErrorMsg)
                }
            }
            // While no new code may be requested, the button shows the countdown, for example
            // retryCount 42 as "42s", and stays disabled.
            if (!loginState.captchaRequired) {
                binding.getCode.text = "${loginState.retryCount}s"
                binding.getCode.setTextColor(resources.getColor(R.color.theme_purple))
                binding.getCode.isEnabled = false
            } else {
                binding.getCode.text = getString(R.string.get)
                // When a code may be requested, the button is clickable only once emailValid is
                // false and is greyed otherwise.
                if (loginState.emailValid == false) {
                    binding.getCode.isEnabled = true
                    binding.getCode.setTextColor(resources.getColor(R.color.theme_purple))
                } else {
                    binding.getCode.isEnabled = false
                    binding.getCode.setTextColor(resources.getColor(R.color.black_80323333))
                }
            }

            // result of the verification code request
            loginState.captcha?.let {
                // On failure the response code picks a toast message and unknown codes fall back
                // to get_code_failed; only 401400 opens a dialog, whose confirm button dismisses
                // it and navigates to login.
                if (it.isSuccess) {
                    LoginUtils.showToast(requireContext(), R.drawable.svg_toast_right, R.string.sent_code)
                } else {
                    when (it.code) {
                        401400 -> {
                            val tipDialog = TipDialog.newInstance(R.string.account_already_exist, R.string.login)
                            tipDialog.confirmAction = {
                                tipDialog.dismiss()
                                Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
                            }
                            tipDialog.show(requireActivity().supportFragmentManager, "account_exist")
                        }

                        401405 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.user_does_not_exist)
                        }

                        601 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.network_error)
                        }

                        602 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.timeout)
                        }
                        401526 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.verification_code_per_min)
                        }
                        else -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.get_code_failed)
                        }
                    }
                }
            }

            loginState.response?.let { resetRet ->
                applyFormState(loginState)
                if (activity is BaseActivity) {
                    (activity as BaseActivity).cleanup()
                }
                if (resetRet.isSuccess) {
                    Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
                } else {
                    when (resetRet.code) {
                        401527, 1002 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.verify_code_expired)
                        }

                        401528 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.verify_code_wrong_1)
                        }

                        601 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.network_error)
                        }

                        602 -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.timeout)
                        }

                        else -> {
                            LoginUtils.showToast(requireContext(), R.mipmap.wrong, R.string.reset_failed)
                        }
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are set up before the observer, so both exist before the first state is
        // drawn.
        setupListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        // Stops the animator before dropping it; the animator keeps the loading view as its
        // target.
        stopRotation()
        rotationAnimator = null
        super.onDestroyView()
    }

    /**
     * Set by startRotation and used by stopRotation; it stays null until the first loading.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private fun startRotation(view: View) {
        // Turns the view one full circle every 2000 ms and repeats until stopRotation; each call
        // replaces the stored animator.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 2000 // animation duration in milliseconds
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun applyFormState(loginState: LoginFormState) {
        // Uses the same enable rule as the observer and reverses every step of showLoading,
        // including clearing loading.
        binding.loginEmailBtn.isEnabled = loginState.emailValid == false && loginState.passwordValid == false && loginState.codeValid == false && !loginState.verified
        binding.loginEmailText.isEnabled = loginState.emailValid == false && loginState.passwordValid == false && loginState.codeValid == false && !loginState.verified
        binding.loginLoading.visibility = View.GONE
        binding.inputEmail.isEnabled = true
        binding.inputPassword.isEnabled = true
        binding.inputCode.isEnabled = true
        stopRotation()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        loading = false
    }

    private fun showLoading() {
        binding.loginEmailBtn.isEnabled = false
        binding.loginEmailText.isEnabled = false
        binding.loginLoading.visibility = View.VISIBLE
        binding.inputEmail.isEnabled = false
        binding.inputPassword.isEnabled = false
        binding.inputCode.isEnabled = false
        startRotation(binding.loginLoading)
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading; back presses
        // still reach the callback, which returns early.
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        loading = true
    }

    /**
     * With invalid true and no message the text is set to null, so the view shows empty but stays
     * visible.
     */
    private fun showError(textView: TextView, invalid: Boolean, errorMsg: String? = null) {
        if (invalid) {
            textView.visibility = View.VISIBLE
            textView.text = errorMsg
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * The password line is never hidden: invalid shows the message in red, otherwise it shows the
     * password hint in grey.
     */
    private fun setPasswordError(invalid: Boolean, errorMsg: String? = null) {
        if (invalid) {
            binding.passwordError.text = errorMsg
            binding.passwordError.setTextColor(resources.getColor(R.color.red_FFEF4642))
        } else {
            binding.passwordError.setTextColor(resources.getColor(R.color.gray_858585))
            binding.passwordError.text = getString(R.string.password_hint)
        }
    }

    private fun stopRotation() {
        // Safe-call operators make this a no-op when no animation was ever started.
        rotationAnimator?.pause()
        rotationAnimator?.cancel()
    }
}
