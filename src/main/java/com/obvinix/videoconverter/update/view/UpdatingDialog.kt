/*
 * Shows download progress for an update in a dialog that cannot be cancelled or closed by touching
 * outside it. It takes the UpdateViewModel subclass that newInstance stored under "klass" and
 * resolves it from the activity. It binds progressLiveData to the label and bar, and dismisses
 * itself through finishedLiveData. observeProgress must run before startUpdate so that
 * retryCountBefore is read before downloadApk begins.
 */
package com.obvinix.videoconverter.update.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.databinding.DialogVersionUpdatingBinding
import com.obvinix.videoconverter.update.vm.UpdateViewModel
import com.obvinix.videoconverter.view.AbstractDialogFragment
import unnamed.AppLogger

class UpdatingDialog : AbstractDialogFragment<DialogVersionUpdatingBinding>() {
    private lateinit var viewModel: UpdateViewModel

    fun observeProgress() {
        val klass = arguments?.getSerializable("klass") as Class<UpdateViewModel>
        ViewModelProvider(requireActivity()).get(klass)
        viewModel = ViewModelProvider(requireActivity()).get(klass)
        AppLogger.d("initView: vm $viewModel")

        val retryCountBefore = viewModel.retryCount
        // Tied to viewLifecycleOwner, so both observers are removed when the dialog's view is
        // destroyed.
        viewModel.finishedLiveData.observe(viewLifecycleOwner) {
            // Close only once a download started after this dialog has finished
            if (retryCountBefore < viewModel.retryCount) {
                dismiss()
            }
        }

        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            // A value of 42 shows "42%" and sets the bar to 42.
            sheetBinding.updatingProgress.text = "$it%"
            sheetBinding.updatingProgressBar.progress = it!!
        }
    }

    /**
     * Needs viewModel, which observeProgress assigns; calling this first would throw because the
     * lateinit field is still unset.
     */
    fun startUpdate() {
        viewModel.downloadApk()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.window?.setBackgroundDrawable((ColorDrawable(Color.TRANSPARENT)))
        observeProgress()
        startUpdate()
    }

    companion object {
        fun <T : UpdateViewModel> newInstance(klass: Class<T>) : UpdatingDialog {
            val bundle = Bundle().apply {
                putSerializable("klass", klass)
            }
            return UpdatingDialog().apply {
                arguments = bundle
            }
        }
    }
}
