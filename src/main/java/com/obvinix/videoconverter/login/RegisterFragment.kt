/*
 * Drives the email sign-up screen. Text watchers and focus listeners on the email, password and
 * code fields pass the input to RegisterViewModel and ask it to check the format, and one observer
 * of viewModel.state redraws the whole form from each LoginFormState. The get-code button calls
 * viewModel.getCode. The register button locks the screen with showLoading before calling
 * viewModel.register, and the observer unlocks it through applyStateAndHideLoading once
 * state.response is set. The loading flag is shared between that pair and the back callback.
 * Results of the code request and of registration become toasts, a dialog or navigation, chosen by
 * response code.
 */
package com.obvinix.videoconverter.login

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.obvinix.base.component.BaseActivity
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentRegisterBinding
import com.obvinix.videoconverter.login.dialog.TipDialog
import com.obvinix.videoconverter.login.vm.RegisterViewModel
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.BooleanHolder
import unnamed.LoginFormState
import unnamed.SafeCharFilter
import unnamed.SafeInputFilter
import unnamed.setThrottledClickListener
import unnamed.shiftTop

class RegisterFragment : BaseFragmentVB<FragmentRegisterBinding>() {
    
    /**
     * Created lazily on first use with the fragment as owner, so the view model is scoped to this
     * fragment and survives configuration changes with it.
     */
    private val viewModel: RegisterViewModel by lazy {
        ViewModelProvider(this)[RegisterViewModel::class.java]
    }
    /**
     * Replaced by startRotateAnimation each time loading begins and stopped by
     * stopRotateAnimation. Set to null in onDestroyView so the fragment no longer references the
     * destroyed spinner view.
     */
    private var rotateAnimator: ObjectAnimator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeState()
    }

    private fun initView() {
        // When the base class reports a statusBarHeight above 100, the back button and the title
        // are each passed to shiftTop with 50.
        if (statusBarHeight > 100) {
            binding.back.shiftTop(50)
            binding.title.shiftTop(50)
        }

        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed and does not pile up across view recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While a registration request is in flight, back presses are swallowed and
                    // the callback stays enabled. loading is set in showLoading and cleared in
                    // applyStateAndHideLoading.
                    if (loading) return

                    AnalyticsTracker3.logStringEvent("SingUp_Email", "Cancel")
                    // The callback is disabled before the press is dispatched again, so the press
                    // falls through to the next handler. If it stayed enabled, onBackPressed would
                    // just call this method again.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

            })
        binding.back.setOnClickListener(::onBackClick)
        binding.recommendToLogin.setOnClickListener(::onRecommendLoginClick)
        binding.textClearEmail.setOnClickListener(::onClearEmailClick)
        binding.textClearPassword.setOnClickListener(::onClearPasswordClick)

        // One holder is captured by the eye listener and carries the show-password flag from one
        // click to the next.
        val show = BooleanHolder()
        binding.eye.setOnClickListener({ onEyeClick(show, it) })
        binding.editTextEmail.filters = SafeCharFilter.filters
        binding.editTextEmail.setOnFocusChangeListener { v, hasFocus -> onEmailFocusChange(v, hasFocus) }
        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // isInvisible keeps the clear icon's space in the layout, so the field width does
                // not jump as text appears or disappears.
                if (s.isNullOrEmpty()) {
                    binding.textClearEmail.isInvisible = true
                } else {
                    binding.textClearEmail.isVisible = true
                }
                // Every edit, including a clear through textClearEmail, stores the text in the
                // view model and re-runs the format check. The get-code button therefore follows
                // the text as it is typed, while the error line waits until focus leaves the
                // field.
                requestEmailCode()
            }

        })

        binding.editTextPassword.filters = SafeInputFilter.filters
        binding.editTextPassword.setOnFocusChangeListener { v, hasFocus -> onPasswordFocusChange(v, hasFocus) }
        binding.editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.textClearPassword.isInvisible = true
                } else {
                    binding.textClearPassword.isVisible = true
                }
                // Same flow as the email field: each edit copies the password to the view model
                // and re-checks it.
                validatePassword()
            }

        })
        binding.editTextCode.setOnFocusChangeListener { v, hasFocus -> onCodeFocusChange(v, hasFocus) }
        binding.editTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The code is passed straight to checkCodeFormat instead of being stored on the
                // view model first, unlike email and password.
                verifyCode()
            }

        })
        binding.getCode.setOnClickListener(::onGetCodeClick)
        // showLoading runs before register, so the inputs and the window are locked before the
        // request starts. They unlock only when the observer sees state.response.
        binding.loginEmailBtn.setThrottledClickListener {
            showLoading()
            viewModel.register(requireContext())
        }

        // If either key is missing from the text, indexOf returns -1 and setSpan throws. The catch
        // logs it, and privacy keeps the text from its layout.
        try {
            // 使用文本资源创建SpannableString
            val text = getString(R.string.privacy_policy_and_term)
            val key1 = getString(R.string.privacy_policy_and_term_key1)
            val key2 = getString(R.string.privacy_policy_and_term_key2)

            val spannableString = SpannableString(text)
            // indexOf returns only the first occurrence, so only that occurrence of each key gets
            // the link and the colour.
            val key1Start = text.indexOf(key1)
            val key2Start = text.indexOf(key2)

            // 为"隐私政策"设置可点击样式
            spannableString.setSpan(
                URLSpan("https://www.videoapp.example/privacy-policy.html"),
                key1Start,
                key1Start + key1.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A second span over the same range recolours the link text, since URLSpan brings its
            // own link styling.
            spannableString.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.black_323333)),
                key1Start,
                key1Start + key1.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 为"使用条款"设置可点击样式
            spannableString.setSpan(
                URLSpan("https://www.videoapp.example/terms-and-conditions.html"),
                key2Start,
                key2Start + key2.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(requireContext().getColor(R.color.black_323333)),
                key2Start,
                key2Start + key2.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.privacy.text = spannableString
            // URLSpan only reacts to taps when the view has LinkMovementMethod. The transparent
            // highlight hides the tap highlight on the link.
            binding.privacy.movementMethod = LinkMovementMethod.getInstance()
            binding.privacy.highlightColor = Color.TRANSPARENT;
        } catch (e: Exception) {
            AppLogger.logError("initView: $e")

        }

    }


    private fun verifyCode() {
        viewModel.checkCodeFormat(requireContext(), binding.editTextCode.text.toString())
    }

    private fun requestEmailCode() {
        // The email is written to the view model before the check, because checkEmailFormat reads
        // it from there and takes only a context.
        viewModel.email = binding.editTextEmail.text.toString()
        viewModel.checkEmailFormat(requireContext())
    }

    private fun validatePassword() {
        viewModel.password = binding.editTextPassword.text.toString()
        viewModel.checkPasswordFormat(requireContext())
    }

    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val okToBtn = state.emailValid == false && state.passwordValid == false && state.codeValid == false && !state.verified
            binding.loginEmailBtn.isEnabled = okToBtn
            binding.loginEmailText.isEnabled = okToBtn
            // A field's result is applied only while that field lacks focus. The focus listeners
            // hide the error on entry and re-check on exit, so errors never appear while the user
            // is still typing.
            if (state.emailValid != null && !binding.editTextEmail.hasFocus()) {
                binding.inputEmail.setCustomState(state.emailValid)
                binding.emailError.showFieldError(state.emailValid, state.emailFormatErrorMsg)
            }
            if (state.codeValid != null && !binding.editTextCode.hasFocus()) {
                binding.inputCode.setCustomState(state.codeValid)
                binding.codeError.showFieldError(state.codeValid, state.codeFormatErrorMsg)
            }

            if (state.passwordValid != null && !binding.editTextPassword.hasFocus()) {
                binding.inputPassword.setCustomState(state.passwordValid)
                showPasswordError(
                    state.passwordValid,
                    state.passwordFormatErrorMsg
                )
            }

            // While captchaRequired is true the button shows the get label and is enabled only once
            // the email check passed; otherwise it shows the remaining seconds, for example "42s",
            // and stays disabled.
            if (state.captchaRequired) {
                binding.getCode.text = getString(R.string.get)
                // Only a passed email check enables the button; both null (not checked yet) and
                // true (an error) keep it disabled and greyed.
                if (state.emailValid == false) {
                    binding.getCode.isEnabled = true
                    binding.getCode.setTextColor(resources.getColor(R.color.theme_purple))
                } else {
                    binding.getCode.isEnabled = false
                    binding.getCode.setTextColor(resources.getColor(R.color.black_80323333))
                }
            } else {
                binding.getCode.text = "${state.retryCount}s"
                binding.getCode.setTextColor(resources.getColor(R.color.theme_purple))
                binding.getCode.isEnabled = false
            }

            // 验证码发送响应
            state.captcha?.let { response ->
                if (response.isSuccess) {
                    AppUtils.showToast(
                        requireContext(),
                        R.drawable.svg_toast_right,
                        R.string.sent_code
                    )
                } else {
                    when (response.code) {
                        602 -> {
                            AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.timeout)
                        }

                        601 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.network_error
                            )
                        }

                        // This code opens a dialog instead of a toast. Its confirm action
                        // dismisses the dialog and navigates to the login destination.
                        401400 -> {
                            val dialog = TipDialog.newInstance(
                                R.string.account_already_exist,
                                R.string.login
                            )
                            dialog.confirmAction = {
                                dialog.dismiss()
                                Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
                            }
                            dialog.show(requireActivity().supportFragmentManager, "account_exist")
                        }

                        401405 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.user_does_not_exist
                            )
                        }

                        401526 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.verification_code_per_min
                            )
                        }

                        else -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.get_code_failed
                            )
                        }
                    }
                }
            }

            // 注册响应
            state.response?.let { response ->
                applyStateAndHideLoading(state)

                // cleanup is called only when the host activity is a BaseActivity; otherwise this
                // step is skipped.
                activity?.let {
                    if (it is BaseActivity) {
                        it.cleanup()

                    }
                }

                // A successful call with data leads to the VIP screen or the user screen depending
                // on data.isPermissionValid; every other case stays here with a toast chosen by code.
                if (response.isSuccess && response.data != null) {
                    if (response.data!!.isPermissionValid) {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_vip)
                    } else {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_user)
                    }
                } else {
                    when (response.code) {
                        602 -> {
                            AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.timeout)
                        }

                        601 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.network_error
                            )
                        }

                        // Both codes lead to the same expired-code message.
                        401527, 1002 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.verify_code_expired
                            )
                        }

                        401528 -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.verify_code_wrong_1
                            )
                        }

                        else -> {
                            AppUtils.showToast(
                                requireContext(),
                                R.mipmap.wrong,
                                R.string.registration_failed
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onBackClick(v: View) {
        // Going through the dispatcher sends the arrow through the same callback as the system
        // back, including its loading check and analytics event.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onRecommendLoginClick(v: View) {
        // Logs the same cancel event as a back press, plus Back_Login with 1, before moving to the
        // login destination.
        AnalyticsTracker3.logStringEvent("SingUp_Email", "Cancel")
        AnalyticsTracker3.logIntEvent("Back_Login", 1)
        Navigation.findNavController(requireView()).navigate(R.id.navigation_login)
    }

    private fun onGetCodeClick(v: View) {
        viewModel.getCode()
    }

    private fun onClearEmailClick(v: View) {
        // Clearing fires afterTextChanged, which hides the clear icon and re-runs the email check
        // on the empty text.
        binding.editTextEmail.text.clear()
    }

    private fun onClearPasswordClick(v: View) {
        binding.editTextPassword.text.clear()
    }

    /**
     * The flag is flipped first and then read. True switches to plain text with the open-eye icon;
     * false switches back to masking.
     */
    private fun onEyeClick(show: BooleanHolder, v: View) {
        show.value = !show.value
        if (show.value) {
            binding.editTextPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            binding.eye.setImageResource(R.drawable.svg_eye_open)
        } else {
            binding.editTextPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding.eye.setImageResource(R.drawable.svg_eye_close)
        }
        // 将光标移到末尾
        binding.editTextPassword.setSelection(binding.editTextPassword.text.length)
    }

    private fun onEmailFocusChange(v: View, hasFocus: Boolean) {
        // isSelected mirrors focus on the field's container. Gaining focus hides the error and
        // resets the custom state to false. Losing focus re-runs the check, and the observer now
        // applies its result because the field is unfocused.
        binding.inputEmail.isSelected = hasFocus
        if (hasFocus) {
            binding.emailError.showFieldError(false)
            binding.inputEmail.setCustomState(false)
        } else {
            requestEmailCode()
        }
    }

    private fun onPasswordFocusChange(v: View, hasFocus: Boolean) {
        // Same focus handling as email, except that the password error line is switched back to
        // the grey hint instead of being hidden.
        binding.inputPassword.isSelected = hasFocus
        if (hasFocus) {
            showPasswordError(false)
            binding.inputPassword.setCustomState(false)
        } else {
            validatePassword()
        }
    }

    private fun onCodeFocusChange(v: View, hasFocus: Boolean) {
        // Same focus handling as email, using the code field's views and verifyCode.
        binding.inputCode.isSelected = hasFocus
        if (hasFocus) {
            binding.codeError.showFieldError(false)
            binding.inputCode.setCustomState(false)
        } else {
            verifyCode()
        }
    }

    private fun startRotateAnimation(view: View) {
        // One full turn every 2000 ms, repeating until stopRotateAnimation cancels it. The new
        // animator replaces whatever rotateAnimator held.
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun applyStateAndHideLoading(state: LoginFormState) {
        // showLoading forced the button off, so the same rule as in the observer re-derives it
        // from the state that ended the request.
        val okToBtn = state.emailValid == false && state.passwordValid == false && state.codeValid == false && !state.verified
        binding.loginEmailBtn.isEnabled = okToBtn
        binding.loginEmailText.isEnabled = okToBtn

        binding.loginLoading.visibility = View.GONE

        binding.inputEmail.isEnabled = true
        binding.inputPassword.isEnabled = true
        binding.inputCode.isEnabled = true

        stopRotateAnimation()
        // Clearing FLAG_NOT_TOUCHABLE lets the whole window receive touches again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        loading = false
    }

    /**
     * Set only by showLoading and cleared only by applyStateAndHideLoading. The back callback
     * reads it.
     */
    private var loading = false
    private fun showLoading() {
        binding.loginEmailBtn.isEnabled = false
        binding.loginEmailText.isEnabled = false

        binding.loginLoading.visibility = View.VISIBLE

        binding.inputEmail.isEnabled = false
        binding.inputPassword.isEnabled = false
        binding.inputCode.isEnabled = false

        startRotateAnimation(binding.loginLoading)
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until applyStateAndHideLoading clears
        // it. Back key presses are not touches, which is why the back callback also checks
        // loading.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        loading = true
    }

    private fun stopRotateAnimation() {
        // Both calls are skipped when no animator has been started yet.
        rotateAnimator?.pause()
        rotateAnimator?.cancel()
    }

    override fun onDestroyView() {
        // The animator is stopped and dropped before super.onDestroyView, while the fragment still
        // runs its own teardown.
        stopRotateAnimation()
        rotateAnimator = null
        super.onDestroyView()
    }

    /**
     * true shows the view with the message, and a null message leaves it empty. false uses isGone,
     * so the hidden error takes no space in the layout.
     */
    private fun TextView.showFieldError(show: Boolean, message: String? = null) {
        if (show) {
            this.isVisible = true
            this.text = message
        } else {
            this.isGone = true
        }
    }

    /**
     * The password error line is never hidden. It switches between the error message in red and
     * the password hint in grey, so it also serves as the field's hint.
     */
    private fun showPasswordError(show: Boolean, message: String? = null) {
        if (show) {
            binding.passwordError.text = message
            binding.passwordError.setTextColor(resources.getColor(R.color.red_FFEF4642))
        } else {
            binding.passwordError.setTextColor(resources.getColor(R.color.gray_858585))
            binding.passwordError.text = getString(R.string.password_hint)
        }
    }
}
