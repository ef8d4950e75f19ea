/*
 * Collects an email and a feedback message, validates them, and sends a feedback ticket followed
 * by a zipped log upload. The two text watchers keep the submit button enabled only while both
 * fields hold text, and onClick runs the remaining checks before showing a non-cancelable spinning
 * dialog. submitFeedback posts the ticket on a background dispatcher; on success it hands off to
 * uploadLog, which zips the log directory and uploads it, and UploadLogCallback routes the result
 * back to the UI thread. Every ending path closes the dialog and shows a toast; all but a failed
 * ticket also finish the activity.
 */
package com.obvinix.videoconverter.setting

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.base.dialog.BaseDialog
import com.obvinix.network.gson.ResponseData
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.ActivityFeedbackBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import unnamed.RequestCallback as ApiCallback
import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.AppUtils
import unnamed.NetworkClient
import unnamed.RegexValidator
import unnamed.ResponseChecker
import unnamed.ViewUtils

class FeedbackActivity : BaseActivityVB<ActivityFeedbackBinding?>(), View.OnClickListener {
    // 动画
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Built fresh by each showCheckingDialog call and dismissed by closeLoadingDialog; it stays
     * open across both the ticket request and the log upload.
     */
    private var loadingDialog: BaseDialog? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }


    private fun initViews() {
        if (statusBarHeight > 100) {
            ViewUtils.adjustTopMargin(binding.toolbar, 50)
        }
        binding.feedbackBack.setOnClickListener { view -> onBackButtonClick(view) }
        binding.feedbackSubmitBtn.setOnClickListener(this)
        // Enables the button at full opacity only when both fields hold text, otherwise disables
        // it at 0.3 alpha; the content watcher below mirrors this, so editing either field
        // re-evaluates the pair.
        binding.feedbackEmailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val contents = binding.feedbackContentEt.text
                if (!s.isNullOrEmpty() && !contents.isNullOrEmpty()) {
                    binding.feedbackSubmitBtn.alpha = 1f
                    binding.feedbackSubmitBtn.isEnabled = true
                } else {
                    binding.feedbackSubmitBtn.isEnabled = false
                    binding.feedbackSubmitBtn.alpha = 0.3f
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.feedbackContentEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val email = binding.feedbackEmailEt.text
                if (!s.isNullOrEmpty() && !email.isNullOrEmpty()) {
                    binding.feedbackSubmitBtn.alpha = 1f
                    binding.feedbackSubmitBtn.isEnabled = true
                } else {
                    binding.feedbackSubmitBtn.alpha = 0.3f
                    binding.feedbackSubmitBtn.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun startRotateAnimation(view: View) {
        // Spins the view one full turn every 2000 ms, repeating until stopRotateAnimation cancels
        // it; the animator is stored so it can be stopped later.
        val rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        rotate.duration = 2000
        rotate.repeatCount = ObjectAnimator.INFINITE
        rotate.start()
        rotateAnimator = rotate
    }

    private fun showCheckingDialog() {
        val dialog = View.inflate(this, R.layout.dialog_checking_update, null)
        loadingDialog = BaseDialog.Builder(this).setCustomView(dialog).setCancelable(false).create()
        val loadingIv = dialog.findViewById<ImageView>(R.id.check_loading)
        startRotateAnimation(loadingIv)
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.show()
    }

    private fun stopRotateAnimation() {
        // Both calls are null-safe, so closing before any dialog was shown does nothing.
        rotateAnimator?.pause()
        rotateAnimator?.cancel()
    }

    private fun closeLoadingDialog() {
        stopRotateAnimation()
        loadingDialog?.dismiss()
    }

    override fun onClick(v: View?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden on every click, before any validation runs.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        if (v != null) {
            when (v.id) {
                R.id.feedback_submit_btn -> {
                    // Hidden at each attempt so the length hint shows only when the current
                    // content is still too short.
                    binding.feedbackCountTv.visibility = View.GONE
                    val email: String = binding.feedbackEmailEt.text.toString()
                    val content: String = binding.feedbackContentEt.text.toString()

                    if (!RegexValidator.isValidEmail(email)) {
                        showToast(R.string.recover_way1_input_email)
                        return
                    }
                    // Whitespace-only content counts as empty here.
                    if (TextUtils.isEmpty(content.trim())) {
                        showToast(R.string.feedback_content_empty)
                        return
                    }
                    // This counts untrimmed text: 14 characters shows the count hint with no
                    // toast, 15 goes on to submission.
                    if (content.length < 15) {
                        binding.feedbackCountTv.visibility = View.VISIBLE
                        return
                    }
                    // The dialog is shown before the coroutine starts, and every result path below
                    // must close it.
                    showCheckingDialog()
                    submitFeedback(email, content)
                }
            }
        }
    }

    private fun submitFeedback(email: String, content: String) {
        // Runs on Dispatchers.Default; any UI work after the request switches back to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            // Each request is preceded by its own setEnabled call on the shared apiClient: this
            // one names the support host, and the log upload names the integrated host.
            NetworkClient.apiClient.setEnabled("https://support.vendor.example/", false)
            // LinkedHashMap keeps the parameters in insertion order.
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["product_id"] = getProductIdByLanguage()
            params["subject"] = "Sample App(Android)"
            params["useremail"] = email
            params["content"] = content
            params["version"] = "2.3.0"
            params["system"] = "Android"

            val data = NetworkClient.apiClient.requestJson("api/v1/ticket/feedback", params)
            // On success the dialog stays open and control passes to uploadLog; on failure the
            // dialog closes with a toast and the form stays on screen with its text.
            if (ResponseChecker.isSuccess(data)) {
                uploadLog(email)
            } else {
                withContext(Dispatchers.Main) {
                    closeLoadingDialog()
                    showToast(R.string.feedback_failed_text)
                }

            }
        }
    }

    private fun uploadLog(email: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val logDirectory = File(AppPaths.logDir)
            val zipFile = File(getExternalFilesDir(null), "log.zip")
            val zipFilePath = zipFile.absolutePath

            // Deleting any earlier log.zip first means the size check below sees only the archive
            // just written.
            zipFile.delete()
            AppUtils.zipDirectory(logDirectory, zipFilePath)
            // A missing or zero-length archive skips the upload; the ticket has already been sent,
            // so the user still gets thanks and the screen closes.
            if (!zipFile.exists() || zipFile.length() == 0L) {
                withContext(Dispatchers.Main) {
                    closeLoadingDialog()
                    showToast(R.string.thanks_feed_back)
                    finish()
                }

            } else {
                NetworkClient.apiClient.setEnabled("https://integrated.vendor.example/", false)
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["product_id"] = getProductIdByLanguage()
                params["version"] = "2.3.0"
                params["useremail"] = email
                // The result arrives through UploadLogCallback rather than as a return value, and
                // the coroutine ends here.
                NetworkClient.apiClient.requestWithCallback(
                    "api/v1/ticket/upload",
                    zipFilePath,
                    params,
                    UploadLogCallback(this@FeedbackActivity, zipFilePath)
                )
            }
        }
    }

    /**
     * Maps the upload result onto the UI thread; both outcomes thank the user and close the
     * screen, but only success deletes the archive.
     */
    private inner class UploadLogCallback(
        private val activity: FeedbackActivity,
        private val logPath: String
    ) : ApiCallback {

        override fun onSuccess(data: ResponseData) {
            activity.runOnUiThread { activity.deleteLogAndFinish(logPath) }
        }

        override fun onFailure(code: Int, message: String) {
            activity.runOnUiThread { activity.finishWithThanks() }
        }
    }

    private fun deleteLogAndFinish(logPath: String?) {
        closeLoadingDialog()
        // logPath is always the zip path passed by uploadLog, so the non-null assertion holds on
        // this route.
        val logFile = File(logPath!!)
        logFile.delete()
        showToast(R.string.thanks_feed_back)
        finish()
    }

    private fun finishWithThanks() {
        closeLoadingDialog()
        showToast(R.string.thanks_feed_back)
        finish()
    }

    /**
     * Picks a product id from the default locale's language; any unlisted language, and Korean,
     * keep the starting value, which equals the English one.
     */
    fun getProductIdByLanguage(): Int {
        val currentLocale = Locale.getDefault()
        val language = currentLocale.language
        AppLogger.e("getPIDByLanguage: language: $language")
        var productId = 8382
        if (language == Locale("en").language) {
            productId = 8382
        } else if (language == Locale("pt").language) {
            productId = 8386
        } else if (language == Locale("es").language) {
            productId = 8390
        } else if (language == Locale.JAPAN.language) {
            productId = 8388
        } else if (language == Locale.KOREAN.language) {
            productId = 8382
        } else if (language == Locale.GERMANY.language) {
            productId = 8391
        } else if (language == Locale.ITALY.language) {
            productId = 8387
        } else if (language == Locale.FRANCE.language) {
            productId = 8389
        } else if (language == Locale.CHINESE.language) {
            // Chinese gets its own id only for the tags zh-CN or zh-Hans-CN, compared
            // case-insensitively; for example zh-TW or zh-Hant-TW keep the default.
            val tag = currentLocale.toLanguageTag()
            AppLogger.e("getCartByLanguage: languageTag: $tag")
            if ("zh-Hans-CN".equals(tag, ignoreCase = true) || "zh-CN".equals(
                    tag,
                    ignoreCase = true
                )
            ) {
                productId = 8392
            }
        }
        AppLogger.e("getPIDByLanguage: pid: $productId")
        return productId
    }

    /**
     * Delegates to onBackPressed rather than finish, so the system back handling applies.
     */
    private fun onBackButtonClick(view: View?) {
        onBackPressed()
    }
}
