/*
 * Holds the result of an update check and downloads the APK it points to, turning the downloader's
 * state flow into LiveData for the UI. A subclass supplies checkUpdateV2, and cancelCheck cancels
 * whatever job is kept in checkJob. downloadApk reads versionCheckLiveData, so a check result must
 * be posted first or the call does nothing. Download states pass through DownloadStateCollector,
 * which posts percent values to progressLiveData and a success flag to finishedLiveData.
 */
package com.obvinix.videoconverter.update.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.download.model.DownloadData
import com.obvinix.download.model.DownloadState
import com.obvinix.videoconverter.update.VersionCheck
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.DownloadManager
import unnamed.createDownloader

abstract class UpdateViewModel : ViewModel() {
    val downloader = DownloadManager()
    val versionCheckLiveData: MutableLiveData<VersionCheck> = MutableLiveData()
    val finishedLiveData:MutableLiveData<Boolean> = MutableLiveData()
    val progressLiveData=MutableLiveData<Int>()
    /**
     * Only cancelled here; cancelCheck does nothing while it is null.
     */
    var checkJob: Job?=null
    /**
     * Incremented on both the Failed and the Finished state, so it counts download attempts that
     * ended either way.
     */
    var retryCount = 0

    abstract fun checkUpdateV2()

    fun cancelCheck() {
        checkJob?.cancel()
    }

    fun downloadApk() {
        versionCheckLiveData.value?.let { versionCheck ->
            val url = versionCheck.downloadURL!!
            val file = File(AppPaths.updateDir, "app.apk")
            // Any earlier app.apk is removed before a new download targets the same path.
            if (file.exists()) {
                AppLogger.e("showUpdatingDialog: exists")
                file.delete()
            }
            // A new downloader is made for each call; it is started and given a failure log path
            // before the URL is enqueued.
            val downloader = createDownloader()
            downloader.start()
            downloader.configure(AppPaths.logDir + "/updateFailedLog.txt", true)

            downloader.enqueue(url, file.absolutePath)
            // Collection stops when the ViewModel is cleared. Any exception from the flow is
            // logged and swallowed, and then finishedLiveData gets no value.
            viewModelScope.launch {
                try {
                    downloader.getDownloadData().collect(DownloadStateCollector(this@UpdateViewModel))
                } catch (e: Exception) {
                    AppLogger.d(e)
                }
            }

        }
    }

    private class DownloadStateCollector(private val model: UpdateViewModel) :
        FlowCollector<DownloadData> {
        override suspend fun emit(value: DownloadData) {
            handleDownloadState(value)
        }

        private suspend fun handleDownloadState(data: DownloadData) {
            when (val state = data.downloadState) {
                is DownloadState.Downloading -> {
                    model.progressLiveData.postValue(state.percent)
                }
                is DownloadState.Failed -> {
                    AppLogger.e("showUpdatingDialog: Failed")
                    ++model.retryCount
                    model.finishedLiveData.postValue(false)
                }
                is DownloadState.Pause -> {
                }
                DownloadState.Finished -> {
                    AppLogger.e("showUpdatingDialog: Finished")
                    ++model.retryCount
                    model.finishedLiveData.postValue(true)
                }
                else -> {
                }
            }
        }
    }

}
