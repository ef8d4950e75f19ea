/*
 * Launches the version check in viewModelScope and publishes the result to versionCheckLiveData.
 * checkCount goes up only when the fetch succeeds; on a failure the error is logged and the
 * LiveData is left unchanged.
 */
package com.obvinix.videoconverter.setting.vm

import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.update.vm.UpdateViewModel
import kotlinx.coroutines.launch
import unnamed.AppLogger

class SettingViewModel : UpdateViewModel() {

    var checkCount = 0

    override fun checkUpdateV2() {
        checkJob = viewModelScope.launch {
            try {
                val value = downloader.fetchVersionCheck()
                checkCount++
                versionCheckLiveData.value = value
            } catch (e: Exception) {
                AppLogger.logError("checkUpdate: ${e.message}")
            }
        }
    }
}
