/*
 * Lets the user pick a type for one item from labels supplied by ResultVMPlayListV2 and stores the
 * choice with setQualityType. The item index comes from the arguments set by create. Each label
 * becomes a radio button, and one is pre-checked from the view model. Checking a button saves its
 * position, reports it to listener and closes the dialog.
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
import com.obvinix.videoconverter.databinding.DialogFileTypeBinding
import com.obvinix.videoconverter.parse.vm.ResultVMPlayListV2
import com.obvinix.videoconverter.view.AbstractDialogFragment

class SelectFileTypeDialogV2 : AbstractDialogFragment<DialogFileTypeBinding>() {

    var listener: ((Int) -> Unit)? = null

    private val viewModel: ResultVMPlayListV2 by lazy { ViewModelProvider(this)[ResultVMPlayListV2::class.java] }

    fun initView(view: View) {

        val index: Int = arguments?.getInt("index") ?: -1

        viewModel.getQualityLabels(index).withIndex().forEach {

            var text = it.value
            val radioButton = LayoutInflater.from(context)
                .inflate(R.layout.my_radiobutton, null) as RadioButton
            // Only the shown text is localized; the stored choice is still the label's position.
            if (text == "original") text = getString(R.string.original)
            radioButton.text = text
            radioButton.setTextColor(resources.getColor(R.color.black))
            binding.radioGroup.addView(radioButton)
            // The button whose position equals getQualityCount(index) is checked. For example, a
            // count of 1 checks the second label, and a count past the last label checks none.
            viewModel.getQualityCount(index).let { current ->
                radioButton.isChecked = current == it.index
            }

            // The listener is attached after the initial check, so the preselection triggers no
            // save. The false call for the button that the RadioGroup unchecks is ignored.
            radioButton.setOnCheckedChangeListener { _, b ->
                "SelectFileTypeDialog: ${it.index}, $b".e()
                if (b) {
                    viewModel.setQualityType(index, it.index)
                    listener?.invoke(it.index)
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

    companion object FileTypeDialogFactory {
        fun create(index: Int): SelectFileTypeDialogV2 {

            val args = Bundle()
            args.putInt("index", index)

            val fragment = SelectFileTypeDialogV2()
            fragment.arguments = args


            return fragment
        }
    }
}
