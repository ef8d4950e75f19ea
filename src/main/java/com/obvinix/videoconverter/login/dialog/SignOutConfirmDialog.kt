/*
 * Asks the user to confirm signing out. Cancel only closes the dialog, while confirm closes it and
 * then runs confirmAction.
 */
package com.obvinix.videoconverter.login.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogSignoutConfirmBinding
import com.obvinix.videoconverter.view.AbstractDialogFragment

class SignOutConfirmDialog : AbstractDialogFragment<DialogSignoutConfirmBinding>() {

    /**
     * The caller sets this after creating the dialog. It is not stored in arguments, so a dialog
     * the system recreates has none, and confirm then only closes it.
     */
    var confirmAction: (() -> Unit)? = null

    fun bindClickListeners() {
        binding.cancel.setOnClickListener { dismiss() }
        binding.confirm.setOnClickListener {
            dismiss()
            confirmAction?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()

        // 设置对话框属性
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            // 设置透明背景
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
