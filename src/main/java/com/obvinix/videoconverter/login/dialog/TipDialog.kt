/*
 * Shows a one-button tip dialog whose message and button label come from string resource ids
 * passed to newInstance. The ids travel in the fragment's arguments, so they survive recreation,
 * and are read in onViewCreated. Tapping the button runs confirmAction but does not close the
 * dialog by itself.
 */
package com.obvinix.videoconverter.login.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.obvinix.base.component.DialogFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogTipsBinding

class TipDialog : DialogFragmentVB<DialogTipsBinding>() {

    companion object {
        fun newInstance(@StringRes contentRid: Int, @StringRes confirmRid: Int): TipDialog {
            val args = Bundle()
            args.putInt("contentRid", contentRid)
            args.putInt("confirmRid", confirmRid)
            val fragment = TipDialog()
            fragment.arguments = args
            return fragment
        }
    }
    var confirmAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A TipDialog built without newInstance has no arguments, so both blocks are skipped and
        // the texts set in the layout remain.
        arguments?.let {
            val contentRid = it.getInt("contentRid")
            binding.content.text = getString(contentRid)
        }
        arguments?.let {
            val confirmRid = it.getInt("confirmRid")
            binding.confirm.text = getString(confirmRid)
        }
        binding.confirm.setOnClickListener {
            confirmAction?.invoke()
        }
    }
}
