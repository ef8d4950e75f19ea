/*
 * Lists the format groups in ResultViewModel.formatOptions as radio buttons, labelled with each
 * pair's first value, and reports the chosen group index. Choosing a group writes parseMode,
 * resets downloadMode and closes the dialog. This decides which list QualityDialog shows later.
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
import com.obvinix.videoconverter.databinding.DialogFileTypeBinding
import com.obvinix.videoconverter.sheet.vm.ResultViewModel
import com.obvinix.videoconverter.view.AbstractDialogFragment

class SelectFileTypeDialog : AbstractDialogFragment<DialogFileTypeBinding>() {

    var onSelected: ((Int) -> Unit)? = null

    val viewModel by lazy { ViewModelProvider(this)[ResultViewModel::class.java] }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initView(view)
    }

    private fun initView(view: View) {
        val parseResult = viewModel.parseResult
        val list = parseResult!!.formatOptions
        list!!.forEachIndexed { index, option ->
            val mRadioButton = LayoutInflater.from(context).inflate(
                R.layout.my_radiobutton,
                null
            ) as RadioButton
            mRadioButton.text = option.first
            mRadioButton.setTextColor(resources.getColor(R.color.black))
            binding.radioGroup.addView(mRadioButton)
            // The button is checked before its listener exists, so marking the current parseMode
            // does not count as a choice.
            mRadioButton.isChecked = viewModel.parseMode == index
            mRadioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    viewModel.parseMode = index
                    // downloadMode indexes the chosen group's format list, so an index left from
                    // the old group could be out of range, as with index 3 in a group of two
                    // formats; resetting it to 0 selects the first format.
                    viewModel.downloadMode = 0
                    onSelected?.invoke(index)
                    dismiss()
                }
            }
        }
    }
}
