/*
 * Shows a spinning indicator while the activity-scoped SettingViewModel runs an update check, and
 * closes once a newer check result arrives. On view creation the spinner starts first. The result
 * observer is then registered with a snapshot of checkCount, and only after that is checkUpdateV2
 * called, so the snapshot predates the check. Every dismissal calls cancelCheck on the shared view
 * model.
 */
package com.obvinix.videoconverter.update.view

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.databinding.DialogCheckingUpdateBinding
import com.obvinix.videoconverter.setting.vm.SettingViewModel
import com.obvinix.videoconverter.view.AbstractDialogFragment

class CheckingUpdateDialog: AbstractDialogFragment<DialogCheckingUpdateBinding>() {

    /**
     * Holds the running rotation so stopAnimation can halt it; null until spin runs.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Scoped to the activity, so this state is shared with any fragment of the same activity that
     * requests SettingViewModel.
     */
    private val settingViewModel: SettingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SettingViewModel::class.java)
    }

    fun startLoadingAnimation() {
        sheetBinding.checkLoading.spin()
    }

    private fun View.spin() {
        // One full turn every 2000 ms, repeating until cancelled.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply{
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun stopAnimation() {
        animator?.pause()
        animator?.cancel()
    }

    fun observeVersionCheck() {
        val checkCountBefore = settingViewModel.checkCount
        settingViewModel.versionCheckLiveData.observe(this) {
            // Close only once a check started after this dialog has finished
            if (checkCountBefore < settingViewModel.checkCount) {
                stopAnimation()
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        settingViewModel.cancelCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable((ColorDrawable(Color.TRANSPARENT)))
        startLoadingAnimation()
        observeVersionCheck()
        checkVersion()
    }

    private fun checkVersion() {
        settingViewModel.checkUpdateV2()
    }
}
