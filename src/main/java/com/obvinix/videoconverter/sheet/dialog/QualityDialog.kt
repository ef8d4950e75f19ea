/*
 * Shows the formats of the currently selected group as a radio list and reports the chosen index.
 * It reads formatOptions[parseMode] from ResultViewModel and checks the button that matches
 * downloadMode. On a new choice it writes downloadMode, calls onSelected and closes.
 */
package com.obvinix.videoconverter.sheet.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogQualityBinding
import com.obvinix.videoconverter.sheet.vm.ResultViewModel
import com.obvinix.videoconverter.view.AbstractDialogFragment

class QualityDialog : AbstractDialogFragment<DialogQualityBinding>() {

    /**
     * The caller sets this before showing the dialog, and it receives the index within the current
     * group's format list.
     */
    var onSelected: ((Int) -> Unit)? = null

    private val viewModel by lazy {
        ViewModelProvider(this)[ResultViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initView(view)
    }

    private fun initView(view: View) {
        val parseResult = viewModel.parseResult
        // parseResult and formatOptions must be set before the view is built, or the !! throws;
        // parseMode picks the group, and second holds that group's formats.
        val formats = parseResult!!.formatOptions!![viewModel.parseMode].second
        for (index in formats.indices) {
            val bean = formats[index]
            // Inflating with a null root leaves layout params unset, so addView gives the button
            // the RadioGroup's defaults.
            val mRadioButton = LayoutInflater.from(context).inflate(
                R.layout.my_radiobutton,
                null
            ) as RadioButton
            mRadioButton.text = bean.toString()
            mRadioButton.setTextColor(resources.getColor(R.color.black))
            binding.radioGroup.addView(mRadioButton)
            // The button is checked before the listener is attached, so preselecting the current
            // downloadMode neither fires a selection nor dismisses the dialog.
            mRadioButton.isChecked = viewModel.downloadMode == index
            mRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    viewModel.downloadMode = index
                    onSelected?.invoke(index)
                    dismiss()
                }
            }
        }
    }
}
