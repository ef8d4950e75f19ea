/*
 * Shows a bottom sheet where the user picks one value for a conversion setting. A factory method
 * stores the setting code, and optionally a rid, in the fragment arguments. Once the view exists,
 * populateOptions reads them back, sets the header icon and title, and asks ConvertArgumentOptions
 * for the option pairs. It adds one radio button per pair and checks the one at ResourceManager's
 * selected index. A tap passes that option's index and pair to the listener set through
 * setItemSelectedListener.
 */
package com.obvinix.videoconverter.convert.video

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogArgumentBinding
import com.obvinix.videoconverter.sheet.AbstractBottomSheetDialogFragment
import unnamed.ConvertArgumentOptions
import unnamed.ErrorHandler
import unnamed.ResourceManager

class ArgumentDialog : AbstractBottomSheetDialogFragment<DialogArgumentBinding>() {

    /**
     * Receives the tapped option's position and pair; while it is null, taps on the buttons have
     * no effect.
     */
    private var itemSelectedListener: ErrorHandler<Int, Pair<Int, String>, Unit>? = null

    companion object {
        /**
         * No rid is stored here, so populateOptions falls back to -1 for it.
         */
        fun newInstance(convertArgument: Int): ArgumentDialog {
            val args = Bundle()
            args.putInt("convertArgument", convertArgument)
            val fragment = ArgumentDialog()
            fragment.arguments = args
            return fragment
        }

        // The "language" of the encoder options is the chosen output format: their choices depend on it.
        fun newInstanceWithLanguage(convertArgument: Int, language: Int): ArgumentDialog =
            newInstanceWithRid(convertArgument, language)

        /**
         * Values go into the arguments bundle rather than fields, so populateOptions can still
         * read them after the fragment is recreated.
         */
        fun newInstanceWithRid(convertArgument: Int, rid: Int): ArgumentDialog {
            val args = Bundle()
            args.putInt("convertArgument", convertArgument)
            args.putInt("rid", rid)
            val fragment = ArgumentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A peek height equal to the full screen height lets the collapsed sheet show up to a
        // screen's worth of options instead of a short strip.
        dialog.behavior.setPeekHeight(getScreenHeight())
        return dialog
    }



    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        populateOptions()
    }

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private fun populateOptions() {
        // A missing bundle or key yields 0, which matches no branch below and so shows the format
        // header; a code of 3, for example, picks the video encoder icon and title.
        val convertArgument = arguments?.getInt("convertArgument") ?: 0
        val rid = arguments?.getInt("rid", -1) ?: -1
        when (convertArgument) {
            2 -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_resolution)
                binding.argumentText.text = getString(R.string.resolution)
            }
            3 -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_video_encoder)
                binding.argumentText.text = getString(R.string.video_encoder)
            }
            4 -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_frame_rate)
                binding.argumentText.text = getString(R.string.frame_rate)
            }
            5 -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_audio_encoder)
                binding.argumentText.text = getString(R.string.audio_encoder)
            }
            6 -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_audio_bitrate)
                binding.argumentText.text = getString(R.string.audio_bitrate)
            }
            else -> {
                binding.argumentIcon.setImageResource(R.drawable.svg_format)
                binding.argumentText.text = getString(R.string.format_1)
            }
        }

        // The same setting code is used for both the options and the saved index; with index 1,
        // only the second button starts checked, and the second value of each pair becomes its
        // label.
        val options = ConvertArgumentOptions.getOptions(requireContext(), convertArgument, rid)
        val selectedIndex = ResourceManager.getSelectedIndex(convertArgument)
        options.forEachIndexed { index, pair ->
            val radioButton = (LayoutInflater.from(context).inflate(
                R.layout.my_radiobutton_1, null
            ) as RadioButton).apply {
                text = pair.second
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            binding.recyclerView.addView(radioButton)

            radioButton.isChecked = (selectedIndex == index)
            // The index and pair captured for this button are passed unchanged, so the listener
            // gets the position in this list along with the pair from getOptions.
            radioButton.setOnClickListener{
                itemSelectedListener?.invoke(index, pair)
            }
        }
    }

    fun setItemSelectedListener(itemSelectedListener: ErrorHandler<Int, Pair<Int, String>, Unit>?) {
        this.itemSelectedListener = itemSelectedListener
    }
}
