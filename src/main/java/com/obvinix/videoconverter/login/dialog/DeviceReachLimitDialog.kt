/*
 * Shows a dialog, without a title, that offers to cancel or to buy. Buy closes the dialog and
 * opens SubscribeActivity with a comeFrom extra. The click listeners are bound in onViewCreated,
 * once the binding exists.
 */
package com.obvinix.videoconverter.login.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogDeviceReachLimitBinding
import com.obvinix.videoconverter.sub.SubscribeActivity
import com.obvinix.videoconverter.view.AbstractDialogFragment

/**
 *@ClassName DeviceReachLimitDialog
 *@Description 设备数量达到订阅要求的上限
 **/
class DeviceReachLimitDialog : AbstractDialogFragment<DialogDeviceReachLimitBinding>() {

    fun bindClickListeners() {
        binding.cancel.setOnClickListener { dismiss() }
        binding.buy.setOnClickListener {
            dismiss()
            val intent = Intent(requireContext(), SubscribeActivity::class.java)
            intent.putExtra("comeFrom", 997)
            requireContext().startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before DialogFragment builds its dialog, or the theme and the
        // no-title style are not applied.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()

        // 设置对话框属性
        dialog?.apply {
            // Only outside taps are blocked. The back key can still cancel the dialog, because
            // setCancelable is never changed.
            setCanceledOnTouchOutside(false)
            // 设置透明背景
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

}
