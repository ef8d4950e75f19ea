package com.obvinix.videoconverter.webview.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.obvinix.videoconverter.R

/**
 * Suggests logging in to the site before parsing: "login" runs the authenticate action, the
 * other button parses the page as it is. Either closes the dialog.
 */
class WebLoginDialog : DialogFragment() {

    private var onConfirm: (() -> Unit)? = null
    private var onAuthenticate: (() -> Unit)? = null

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnAuthenticate(listener: () -> Unit) {
        onAuthenticate = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_web_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.web_login_confirm).setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
        view.findViewById<View>(R.id.web_login_authenticate).setOnClickListener {
            dismiss()
            onAuthenticate?.invoke()
        }
    }
}
