/*
 * Shows the details of an available update, read from an UpdateViewModel subclass chosen by the
 * caller, and then dismisses, exits the app or hands off to UpdatingDialog. newInstance stores the
 * view model class in the arguments under "klass". initView reads it back and resolves the
 * activity-scoped instance, so this dialog and UpdatingDialog share one view model. When
 * upgradeType is 101 the dialog cannot be cancelled, and closing it exits the app.
 */
package com.obvinix.videoconverter.update.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.databinding.DialogUpdateBinding
import com.obvinix.videoconverter.update.VersionCheck
import com.obvinix.videoconverter.update.vm.UpdateViewModel
import com.obvinix.videoconverter.view.AbstractDialogFragment
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.setThrottledClickListener

class UpdateDialog : AbstractDialogFragment<DialogUpdateBinding>() {

    private lateinit var viewModel: UpdateViewModel

    fun initView() {
        val klass = arguments?.getSerializable("klass") as Class<UpdateViewModel>
        ViewModelProvider(requireActivity()).get(klass)
        viewModel = ViewModelProvider(requireActivity()).get(klass)
        AppLogger.d("initView: vm $viewModel")

        // With no version data yet, the method returns early, leaving the texts unset and both
        // buttons without listeners.
        val data = viewModel.versionCheckLiveData.value?:return
        // 101 marks a forced update
        if (data.upgradeType == 101) {
            dialog?.setCancelable(false)
        }

        sheetBinding.version.text = "V${data.version}"
        sheetBinding.newVersionContent.text = data.whatsNews

        sheetBinding.close.setOnClickListener {
            onCloseClicked(data, this@UpdateDialog, it)
        }

        sheetBinding.update.setThrottledClickListener {
            AnalyticsTracker3.logEvent(context, "Update", "Update")
            DownloaderApp.isInitialized = false
            // This dialog is dismissed first, then UpdatingDialog is shown through the activity's
            // fragment manager with the same class, so it resolves the same view model.
            dismiss()
            UpdatingDialog.newInstance(klass).show(requireActivity().supportFragmentManager, "updating")
        }
    }

    /**
     * For a forced update this finishes every activity in the task and then calls exitApp;
     * otherwise it logs a cancel event and dismisses only this dialog.
     */
    private fun onCloseClicked(it: VersionCheck, dialog: UpdateDialog, view: View) {
        DownloaderApp.isInitialized = false
        if (it.upgradeType == 101) {
            AppLogger.e("initView: UpdateDialog exit")
            ActivityCompat.finishAffinity(requireActivity())
            DownloaderApp.app.exitApp()
        } else {
            AnalyticsTracker3.logStringEvent("Update", "Cancel")
            dialog.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable((ColorDrawable(Color.TRANSPARENT)))
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        initView()
    }

    companion object {
        fun <T : UpdateViewModel> newInstance(klass: Class<T>) : UpdateDialog {
            val bundle = Bundle().apply {
                putSerializable("klass", klass)
            }
            return UpdateDialog().apply {
                arguments = bundle
            }
        }
    }
}
