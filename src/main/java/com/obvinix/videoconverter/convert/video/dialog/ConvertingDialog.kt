/*
 * Runs a conversion through ConvertingViewModel while showing a progress dialog that the user
 * cannot dismiss, and moves to the next screen when the conversion ends. The dialog resets its
 * labels, subscribes to the view model's progress, and only then starts the conversion with the
 * trial flag from its arguments. Each progress state either updates the file label or the
 * percentage, or ends the dialog. Full success goes to the converted screen, and partial success
 * hands off to ConvertFailedDialog.
 */
package com.obvinix.videoconverter.convert.video.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obvinix.convert.bean.ConvertState
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.ConvertedFragment
import com.obvinix.videoconverter.convert.video.vm.ConvertingViewModel
import com.obvinix.videoconverter.databinding.DialogConvertingBinding
import com.obvinix.videoconverter.view.AbstractDialogFragment
import unnamed.FragmentTransitions

/**
 * 转换中对话框（显示实时进度）
 */
class ConvertingDialog : AbstractDialogFragment<DialogConvertingBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[ConvertingViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Neither an outside touch nor back can close it, so the dialog stays up until the
            // observer dismisses it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
        dialog?.window?.apply { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        initProgressViews()
        observeProgress()
        startConversion()
    }


    /**
     * 初始化视图
     */
    private fun initProgressViews() {
        // Fills the file label format with 0 and the view model's current status before any
        // progress arrives.
        binding.detail.text = getString(R.string.file_name, 0, viewModel.getStatus())
        binding.progress.text = "0%"
    }

    /**
     * 开始转换（通过ViewModel）
     */
    private fun startConversion() {
        // Without arguments the conversion runs as non-trial.
        val isTrail = arguments?.getBoolean("trail") ?: false
        viewModel.convert(isTrail)
    }

    /**
     * 观察转换进度
     */
    private fun observeProgress() {
        viewModel.progress.observe(viewLifecycleOwner) { state ->
            when (val convertState = state.convertState) {
                //转换完成
                is ConvertState.Finished -> {
                    viewModel.cancelConvert()
                    dismiss()
                    FragmentTransitions.switchFragment(parentFragmentManager, ConvertedFragment(), 1)
                }

                //部分完成
                is ConvertState.PartiallyFinished -> {
                    val failed =
                        (convertState.total - convertState.success)
                    ConvertFailedDialog.newInstance(failed, convertState.results)
                        .show(parentFragmentManager, "ConvertFailed")
                    dismiss()
                }

                //部分开始
                is ConvertState.PartiallyStart -> {
                    // current is zero-based, so current 0 of a total of 3 shows as (1/3).
                    binding.detail.text = "${convertState.currentFile} (${convertState.current + 1}/${convertState.total})"
                }

                //转换中
                is ConvertState.Converting -> {
                    binding.progress.text = "${convertState.progress}%"
                    // The same integer feeds the percentage text and the bar, so both stay in
                    // step.
                    binding.progressBar.progress = convertState.progress
                }

                // PartiallyDone, Failed and Pause change nothing on screen.
                else -> {}
            }

        }
    }

    companion object ConvertingFactory {

        /**
         * 创建实例
         * @param trail 是否为试用转换
         */
        fun newInstance(trail: Boolean): ConvertingDialog {
            // 创建Bundle存储参数
            val args = Bundle().apply {
                putBoolean("trail", trail)
            }
            // 创建Dialog实例
            return ConvertingDialog().apply {
                arguments = args  // 设置参数
            }
        }
    }
}
