/*
 * Runs the login screen: an email and password form with live validation, Google sign-in, and
 * links to the sign-up, forgot-password and policy pages. Text typed into the fields is copied
 * into LoginViewModel by validateEmail and validatePassword, and the view model publishes a
 * LoginUiState that observeUiState turns into button enablement, error labels, auto-filled
 * credentials and the outcome of a login. An email login locks the screen through
 * showLoadingState, and the observer's result branch unlocks it through resetLoadingState, so
 * those two must stay paired. The isLoading flag they toggle is what the back handler checks
 * before letting the user leave.
 */
package com.obvinix.videoconverter.login

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.obvinix.base.component.BaseActivity
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentLoginBinding
import com.obvinix.videoconverter.login.dialog.DeviceReachLimitDialog
import com.obvinix.videoconverter.login.dialog.TipDialog
import com.obvinix.videoconverter.login.vm.LoginViewModel
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.GoogleAccount
import unnamed.GoogleSignInHelper
import unnamed.LoginUiState
import unnamed.SafeCharFilter
import unnamed.SafeInputFilter
import unnamed.applyTopOffset
import unnamed.setThrottledClickListener

/**
 * Screen fragment whose view binding comes from BaseFragmentVB; all UI state shown here is driven
 * by LoginViewModel's state LiveData.
 */
class LoginFragment : BaseFragmentVB<FragmentLoginBinding>() {

    /**
     * Created on first use and scoped to this fragment, so the same view model survives for as
     * long as the fragment does.
     */
    private val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }

    /**
     * Holds the spinner animation so cancelRotation and onDestroyView can stop it; it is null
     * before the first login attempt and after the view is destroyed.
     */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the fragment is started; the callback forwards the outcome to onGoogleSignInResult.
     */
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGoogleSignInResult(result)
        }

    /**
     * Order matters here: listeners and the observer are set up before loadData, so saved
     * credentials that loadData publishes are rendered and validated as they arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeUiState()
        viewModel.loadData(requireContext())
    }

    private fun initView() {
        // The top offset is applied only when the base class reports a status bar taller than 100.
        if (statusBarHeight > 100) {
            binding.loginBack.applyTopOffset(50)
            binding.title.applyTopOffset(50)
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // While a login is in flight, back presses are swallowed. Otherwise the callback
                // disables itself before re-dispatching, so the dispatcher falls through to the
                // default back handling instead of calling this callback again.
                override fun handleOnBackPressed() {
                    if (!isLoading) {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
        binding.loginBack.setOnClickListener(::onBackClick)
        binding.textClearEmail.setOnClickListener(::onClearEmailClick)
        binding.textClearPassword.setOnClickListener(::onClearPasswordClick)

        // Each field gets its own input filters, so the characters allowed in the email and
        // password fields are decided by those filter objects.
        binding.editTextEmail.filters = SafeCharFilter.filters
        binding.editTextEmail.setOnFocusChangeListener(::onEmailFocusChanged)
        binding.editTextPassword.filters = SafeInputFilter.filters
        binding.editTextPassword.setOnFocusChangeListener(::onPasswordFocusChanged)

        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The clear button is shown only when there is text. Every edit re-runs validation, so
            // the view model's copy of the email never lags behind the field.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty())
                    binding.textClearEmail.visibility = View.INVISIBLE
                else
                    binding.textClearEmail.visibility = View.VISIBLE
                validateEmail()
            }
        })
        binding.editTextPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same as the email watcher: it toggles the clear button and revalidates the password
            // on every change.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty())
                    binding.textClearPassword.visibility = View.INVISIBLE
                else
                    binding.textClearPassword.visibility = View.VISIBLE
                validatePassword()
            }
        })
        // Local flag captured by the click lambda; it starts false, which matches the password
        // being masked.
        var primeToShow = false
        binding.eye.setOnClickListener {
            primeToShow = !primeToShow
            if (primeToShow) {
                binding.editTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.eye.setImageResource(R.drawable.svg_eye_open)
            } else {
                binding.editTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.eye.setImageResource(R.drawable.svg_eye_close)
            }
            // Moves the cursor back to the end after the masking changes, so with an 8-character
            // password the selection is set to 8.
            binding.editTextPassword.setSelection(binding.editTextPassword.text.length)
        }
        binding.rememberMeText.setOnClickListener(::onRememberMeTextClick)
        binding.rememberMe.setOnCheckedChangeListener(::onRememberMeChanged)
        // One try block covers all the span setup. If a key phrase is missing, indexOf returns -1
        // and setSpan throws, so the remaining spans in the block are skipped and only a log line
        // is written. The login button setup after the catch still runs.
        try {
            val forgotPassword = getString(R.string.forgot_password)
            val spannableForgot = SpannableString(forgotPassword)
            spannableForgot.setSpan(UnderlineSpan(), 0, forgotPassword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.forgotPassword.text = spannableForgot
            binding.forgotPassword.setThrottledClickListener {
                AnalyticsTracker.logIntEvent("Forget_Password",1)
                Navigation.findNavController(requireView()).navigate(R.id.navigation_forgot)
            }

            val full = getString(R.string.don_have_an_account_sign_up)
            val registerText = getString(R.string.sign_up)
            val spannableRegister = SpannableString(full)
            // The colored and clickable range is found by searching for the sign-up phrase inside
            // the full sentence. For a 30-character sentence with a 7-character phrase at index
            // 23, the spans cover 23 to 30.
            val start = full.indexOf(registerText)
            spannableRegister.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.theme_purple)), start, start + registerText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableRegister.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = Navigation.findNavController(requireView()).navigate(R.id.navigation_register)
                // Turns off the default underline of a ClickableSpan, leaving only the purple
                // color as the visual cue.
                override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
            }, start, start + registerText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.recommendToSignUp.text = spannableRegister
            // LinkMovementMethod is what makes the ClickableSpan receive taps. The transparent
            // highlight removes the tap flash.
            binding.recommendToSignUp.movementMethod = LinkMovementMethod.getInstance()
            binding.recommendToSignUp.highlightColor = Color.TRANSPARENT
            val privacyText = getString(R.string.privacy_policy_and_term)
            val privacyKey1 = getString(R.string.privacy_policy_and_term_key1)
            val privacyKey2 = getString(R.string.privacy_policy_and_term_key2)

            val privacySpan = SpannableString(privacyText)
            // Each key phrase is located independently and gets both a URL span and a dark color
            // span over the same range.
            val key1Pos = privacyText.indexOf(privacyKey1)
            val key2Pos = privacyText.indexOf(privacyKey2)

            privacySpan.setSpan(URLSpan("https://www.videotool.example/privacy-policy.html"), key1Pos, key1Pos + privacyKey1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            privacySpan.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.black_323333)), key1Pos, key1Pos + privacyKey1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            privacySpan.setSpan(URLSpan("https://www.videotool.example/terms-and-conditions.html"), key2Pos, key2Pos + privacyKey2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            privacySpan.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.black_323333)), key2Pos, key2Pos + privacyKey2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.privacy.text = privacySpan
            binding.privacy.movementMethod = LinkMovementMethod.getInstance()
            binding.privacy.highlightColor = Color.TRANSPARENT
        }catch (e:Exception){
            AppLogger.log("initView: ${e.message}")
        }
        binding.loginBtn.setOnClickListener(::onGoogleLoginClick)
        binding.loginEmailBtn.setOnClickListener(::onEmailLoginClick)
        // Both email-login controls start disabled and are enabled only by the observer once both
        // fields validate.
        binding.loginEmailBtn.isEnabled = false
        binding.loginEmailText.isEnabled = false
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onClearEmailClick(view: View) = binding.editTextEmail.text.clear()
    private fun onClearPasswordClick(view: View) = binding.editTextPassword.text.clear()

    /**
     * Gaining focus hides any email error so it is not shown while the user types; losing focus
     * runs validation, which lets the observer show the result.
     */
    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        binding.inputEmail.setSelected(hasFocus)
        if (hasFocus) {
            binding.emailError.showErrorText(false)
            binding.inputEmail.setCustomState(false)
        } else
            validateEmail()
    }

    /**
     * Mirrors the email focus handling for the password field.
     */
    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        binding.inputPassword.setSelected(hasFocus)
        if (hasFocus) {
            binding.passwordError.showErrorText(false)
            binding.inputPassword.setCustomState(false)

        } else
            validatePassword()
    }

    private fun onRememberMeTextClick(view: View) = binding.rememberMe.setChecked(!binding.rememberMe.isChecked)

    private fun onRememberMeChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.loading = binding.rememberMe.isChecked
    }

    /**
     * The screen is locked before the request starts. It is unlocked only when the observer
     * receives a result.
     */
    private fun onEmailLoginClick(view: View) {
        showLoadingState()
        viewModel.login(requireActivity())
    }

    /**
     * Pushes the current text into the view model and asks it to check the format; the verdict
     * comes back through state, not as a return value.
     */
    private fun validateEmail() {
        viewModel.email = binding.editTextEmail.text.toString()
        viewModel.checkEmailFormat(requireContext())
    }

    private fun validatePassword() {
        viewModel.password = binding.editTextPassword.text.toString()
        viewModel.checkPasswordFormat(requireContext())
    }

    private fun observeUiState() {
        // Re-renders the whole form from each LoginUiState the view model publishes.
        viewModel.state.observe(viewLifecycleOwner) { uiState: LoginUiState ->
            // Update button enabled state based on validation results
            binding.loginEmailBtn.isEnabled = (uiState.emailError == false) && (uiState.passwordError == false)
            binding.loginEmailText.isEnabled = (uiState.emailError == false) && (uiState.passwordError == false)

            // Handle error states from ViewModel
            uiState.emailError?.let {
                // While the field has focus, its error state is not drawn, matching the focus
                // handler that hid it.
                if (binding.editTextEmail.hasFocus()) return@let
                binding.inputEmail.setCustomState(it)
                binding.emailError.showErrorText(it, uiState.emailErrorMessage)
            }

            uiState.passwordError?.let {
                if (binding.editTextPassword.hasFocus()) return@let
                binding.inputPassword.setCustomState(it)
                binding.passwordError.showErrorText(it, uiState.passwordErrorMessage)
            }

            // Auto-fill saved credentials
            uiState.email?.let { binding.editTextEmail.setText(it) }
            uiState.password?.let {
                binding.editTextPassword.setText(it)
                binding.rememberMe.setChecked(true)
            }

            // Handle login response
            uiState.result?.let { result ->
                resetLoadingState()
                (activity as? BaseActivity)?.cleanup()
                val data = result.data
                if (result.isSuccess && data != null){
                    if (data.isPermissionValid) {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_vip)
                    } else {
                        Navigation.findNavController(requireView()).navigate(R.id.navigation_user)
                    }
                } else {

                        // Failure codes are matched in order to a specific toast or dialog. Any
                        // code not listed falls through to the generic login error toast.
                        if (result.code == 601) AppUtils.showToast(
                        requireContext(), R.mipmap.wrong,
                        R.string.network_error
                    )
                   else if (result.code == 602) AppUtils.showToast(
                        requireContext(), R.mipmap.wrong,
                        R.string.timeout
                    )
                    else if (result.code == 401558) { // reach devices limit
                        val limitDialog = DeviceReachLimitDialog()
                        limitDialog.show(requireActivity().supportFragmentManager, "device")
                    }
                    else if (result.code == 401405) { // account not exist
                        val accountExistFragment = TipDialog.newInstance(
                            contentRid = R.string.account_not_exist,
                            confirmRid = R.string.sign_up
                        )
                        // The dialog's confirm action dismisses it and then opens registration.
                        accountExistFragment.confirmAction = {
                            accountExistFragment.dismiss()
                            Navigation.findNavController(requireView()).navigate(R.id.navigation_register)
                        }
                        accountExistFragment.show(
                            requireActivity().supportFragmentManager,
                            "account_exist"
                        )
                    } else if (result.code == 401510) { // email or pwd is wrong
                        AppUtils.showToast(
                            requireContext(),
                            R.mipmap.wrong,
                            R.string.incorrect_account_or_password
                        )
                    } else if (result.code == 401545) { // authentication failed
                        AppUtils.showToast(
                            requireContext(),
                            R.mipmap.wrong,
                            R.string.authentication_failed_contact
                        )
                    } else {
                        AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.login_error)
                    }
                }
            }
        }
    }

    /**
     * Extension used only for the two error labels. Hiding uses GONE so the label takes no space,
     * and a null errorText leaves the label empty when shown.
     */
    private fun TextView.showErrorText(isVisible: Boolean, errorText: String? = null) {
        if (isVisible) {
            this.visibility = View.VISIBLE
            this.text = errorText
        } else {
            this.visibility = View.GONE
        }
    }

    private fun onGoogleLoginClick(view: View) {
        val signInIntent = GoogleSignInHelper.getSignInIntent(requireActivity())
        googleSignInLauncher.launch(signInIntent)
    }

    /**
     * Only RESULT_OK is passed on to the helper. Any other result code is logged and reported to
     * analytics as a cancelled Google login.
     */
    private fun onGoogleSignInResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            GoogleSignInHelper.handleSignInIntent(activity, result.data) { account ->
                AppLogger.log("googleLauncher: $account")
                // An empty account from the helper is treated as a failure and shows the generic
                // login error.
                if (account.isEmpty()) {
                    AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.login_error)
                } else {
                    handleGoogleLoginResult(account)
                }
            }
        } else {
            AppLogger.e("login cancel")
            AnalyticsTracker.logStringEvent("Login_Google", "Cancel")
        }
    }

    /**
     * Checks for null or empty once more before starting the server login. The outcome of that
     * login arrives through the same state observer as an email login.
     */
    private fun handleGoogleLoginResult(account: GoogleAccount?) {
        if (account == null || account.isEmpty()) {
            AppUtils.showToast(requireContext(), R.mipmap.wrong, R.string.login_error)
        } else {
            (activity as? BaseActivity)?.showSnackbar("")
            viewModel.login(requireActivity(), account)
        }
    }

    /**
     * True between showLoadingState and resetLoadingState. It is read only by the back-press
     * callback.
     */
    private var isLoading = false

    /**
     * Spins the view one full turn every 2000 ms, repeating until cancelled.
     */
    private fun startRotation(view: View) {
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    /**
     * Safe to call when no animation has been started, because of the null-safe apply.
     */
    private fun cancelRotation() {
        rotationAnimator?.apply {
            pause()
            cancel()
        }
    }

    /**
     * Stops the spinner before the view is torn down so the animator no longer drives a destroyed
     * view.
     */
    override fun onDestroyView() {
        cancelRotation()
        rotationAnimator = null
        super.onDestroyView()
    }

    /**
     * Recomputes the button state from the latest state value, not simply re-enabling it. If state
     * is null, the first comparison is false and the buttons stay disabled.
     */
    private fun resetLoadingState() {
        val state = viewModel.state.value
        binding.loginEmailBtn.isEnabled = state?.emailError == false && state.passwordError == false
        binding.loginEmailText.isEnabled = state?.emailError == false && state.passwordError == false
        binding.loginLoading.visibility = View.GONE
        binding.inputEmail.isEnabled = true
        binding.inputPassword.isEnabled = true
        cancelRotation()
        // Removes the window-wide touch block set by showLoadingState. Without it, the whole
        // activity would stay untouchable.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        isLoading = false
    }

    /**
     * Locks the form and the entire window against touches while a login request is running.
     */
    private fun showLoadingState() {
        binding.loginEmailBtn.isEnabled = false
        binding.loginEmailText.isEnabled = false
        binding.loginLoading.visibility = View.VISIBLE
        binding.inputEmail.isEnabled = false
        binding.inputPassword.isEnabled = false
        startRotation(binding.loginLoading)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        isLoading = true
    }
}
