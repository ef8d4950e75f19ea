package com.obvinix.base.component

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Base of the app's screens: status bar height, toasts, and a snackbar that stays up while a
 * request runs until [cleanup] takes it down.
 */
open class BaseActivity : AppCompatActivity() {

    private var snackbar: Snackbar? = null

    /** Height of the status bar in px; 0 when the system gives none. */
    val statusBarHeight: Int get() = statusBarHeightOf(resources)

    fun showToast(@StringRes resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun showSnackbar(message: String) {
        snackbar?.dismiss()
        snackbar = Snackbar.make(ActivityCompat.requireViewById<View>(this, android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).also { it.show() }
    }

    /** Takes down the snackbar of [showSnackbar], if one is showing. */
    fun cleanup() {
        snackbar?.dismiss()
        snackbar = null
    }
}
