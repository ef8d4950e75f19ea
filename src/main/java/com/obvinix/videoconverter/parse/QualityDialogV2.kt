/*
 * Lets the user pick a quality for one item from a column of radio buttons and saves the choice in
 * ResultVMPlayListV2. The item index comes from the arguments set by create. The labels and the
 * pre-checked position come from the view model. Checking a button writes the choice back, passes
 * the position to listener and closes the dialog. initView needs the binding, so it runs from
 * onViewCreated.
 */
package com.obvinix.videoconverter.parse

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogQualityBinding
import com.obvinix.videoconverter.parse.vm.ResultVMPlayListV2
import com.obvinix.videoconverter.view.AbstractDialogFragment

class QualityDialogV2 : AbstractDialogFragment<DialogQualityBinding>() {

    var listener: ((Int) -> Unit)? = null

    private val viewModel: ResultVMPlayListV2 by lazy { ViewModelProvider(this)[ResultVMPlayListV2::class.java] }

    fun initView(view: View) {

        // getInt returns 0 when the key is absent, so -1 appears only when there are no arguments
        // at all.
        val index: Int = arguments?.getInt("index") ?: -1
        val qualitiesByType = viewModel.getQualitiesByType(index)

        // With no qualities counted, the type code is the checked position; otherwise the type
        // index is. For example, a count of 0 and a type code of 2 check the third button.
        val index1 = if (viewModel.getQualityCount(index) == 0) viewModel.getTypeCode(index) else viewModel.getTypeIndex(index)
        "initView: $index, ${qualitiesByType.contentToString()}, $index1".e()

        for ((selfIndex, quality) in qualitiesByType.withIndex()) {

            var text = quality
            val radioButton = LayoutInflater.from(context)
                .inflate(R.layout.my_radiobutton, null) as RadioButton
            if (text == "original") text = getString(R.string.original)
            radioButton.text = text
            radioButton.setTextColor(resources.getColor(R.color.black))
            binding.radioGroup.addView(radioButton)
            // The button is checked before its listener is attached, so the preselection neither
            // saves a choice nor dismisses the dialog.
            radioButton.isChecked = index1 == selfIndex

            radioButton.setOnCheckedChangeListener { _, b ->
                "QualityDialog: $selfIndex, $b".e()
                if (b) {
                    // This follows the same rule as the preselection: a count of 0 saves a
                    // preferred quality, and any other count saves a selected one.
                    if (viewModel.getQualityCount(index) == 0)
                        viewModel.setPreferredQuality(index, selfIndex)
                    else
                        viewModel.setSelectedQuality(index, selfIndex)

                    listener?.invoke(selfIndex)
                    dismiss()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initView(view)
    }

    companion object QualityDialogFactory {
        fun create(index: Int): QualityDialogV2 {

            val args = Bundle()
            args.putInt("index", index)

            val fragment = QualityDialogV2()
            fragment.arguments = args


            return fragment
        }
    }
}
