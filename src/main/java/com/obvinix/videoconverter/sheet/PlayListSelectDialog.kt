/*
 * Dialog offering two ways to handle a URL: parse it as a playlist, or parse it as a single item.
 * Both choices open a parsing dialog tagged "parsing" through the activity's fragment manager and
 * then dismiss this dialog. Index and URL come from the arguments that createInstance sets.
 */
package com.obvinix.videoconverter.sheet

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.obvinix.base.component.DialogFragmentVB
import com.obvinix.videoconverter.databinding.DialogPlaylistSelectBinding
import com.obvinix.videoconverter.parse.ParsingDialogPlayListV2
import com.obvinix.videoconverter.parse.ParsingDialogSingleV2

class PlayListSelectDialog : DialogFragmentVB<DialogPlaylistSelectBinding>() {
    private var index = -1
    private lateinit var string: CharSequence

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != dialog) {
            val window = dialog!!.window
            if (null != window) {
                // The transparent window background leaves only the layout's own shape visible.
                window.setBackgroundDrawable(ColorDrawable(0x0))
            }
        }
        setupListeners()
        // The order is safe because the listeners read index and string only when clicked, and
        // that is after this call.
        readArguments()
    }

    private fun readArguments() {
        // Without arguments index stays -1; if arguments exist but have no "index" key,
        // Bundle.getInt returns 0.
        arguments?.let { index = it.getInt("index") }
        string = arguments?.getCharSequence("string") ?: ""
    }

    private fun setupListeners() {
        binding.close.setOnClickListener { dismiss() }
        binding.selectPlaylist.setOnClickListener {
            ParsingDialogPlayListV2.create(
                index,
                string,
                true
            ).show(requireActivity().supportFragmentManager, "parsing")
            dismiss()
        }
        binding.selectSingle.setOnClickListener {
            ParsingDialogSingleV2.createWithUrl(
                index,
                string,
                false
            ).show(requireActivity().supportFragmentManager, "parsing")
            dismiss()
        }
    }

    companion object {
        /**
         * An index of -1 passes through unchanged, which is the value that means no site matched
         * in ClipboardBottomSheetDialog.
         */
        fun createInstance(index: Int, url: CharSequence): PlayListSelectDialog {
            val dialog = PlayListSelectDialog()
            val args = Bundle()
            args.putInt("index", index)
            args.putCharSequence("string", url)
            dialog.arguments = args
            return dialog
        }
    }
}
