/*
 * Shows a list of per-file result texts after a conversion where some files failed, and goes to
 * the converted screen when OK is pressed. The factory packs the failed count and the per-file
 * results into the fragment arguments. initViews reads them back and passes them to
 * ResourceManager to build the list rows.
 */
package com.obvinix.videoconverter.convert.video.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.ConvertedFragment
import com.obvinix.videoconverter.convert.video.view.SimpleTextViewAdapter
import com.obvinix.videoconverter.databinding.DialogConvertFailedPartiallyBinding
import com.obvinix.videoconverter.view.AbstractDialogFragment
import unnamed.FragmentTransitions
import unnamed.ResourceManager

class ConvertFailedDialog : AbstractDialogFragment<DialogConvertFailedPartiallyBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the dialog layout visible.
        dialog?.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        binding.ok.setOnClickListener {
            dismiss()
            FragmentTransitions.switchFragment(parentFragmentManager, ConvertedFragment(), 1)
        }
        // If the count is missing, it falls back to 0.
        val failed: Int = arguments?.getInt("failed") ?: 0
        // The non-null assertion throws if the dialog was not built through newInstance, so the
        // results array must always be supplied there.
        val results: BooleanArray = arguments?.getBooleanArray("results")!!
        val data = ResourceManager.buildResultTexts(failed, results)
        binding.recyclerView.adapter = SimpleTextViewAdapter(data)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    companion object ConvertFailedFactory {
        fun newInstance(failed: Int, results: BooleanArray): ConvertFailedDialog {
            val args = Bundle().apply {
                putInt("failed", failed)
                putBooleanArray("results", results)
            }
            return ConvertFailedDialog().apply {
                arguments = args
            }
        }
    }
}
