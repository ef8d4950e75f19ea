/*
 * Holds the download screen's options and starts single or multi-item downloads through
 * DownloadRepository, publishing whether the task started in downloadingLiveData. Parse and
 * download modes are not stored here; they are read from and written to ParseRepository, so they
 * are shared with any other code that uses it. Both download paths must pass canStartDownload
 * before a coroutine is launched.
 */
package com.obvinix.videoconverter.sheet.vm

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.MediaAdapter
import com.obvinix.videoconverter.sheet.MediaAdapter1
import kotlinx.coroutines.launch
import unnamed.DownloadRepository
import unnamed.Logger
import unnamed.ParseRepository
import unnamed.ParseRepositoryV1
import unnamed.ParseResult
import unnamed.DeviceInfo2 as StorageInfo

class ResultViewModel : ViewModel() {
    private val downloadRepository: DownloadRepository = DownloadRepository
    val downloadingLiveData = MutableLiveData<Boolean?>()
    private var lastClickTime: Long = 0
    val videoTypes = arrayOf("video", "audio")
    val resolutions = arrayOf("480", "720", "1080")
    val audioBitrates = arrayOf("68", "98", "128")
    /**
     * Valid only while ParseRepository.create() returns a ParseRepositoryV1; any other instance
     * makes the cast throw ClassCastException.
     */
    val parseResult: ParseResult
        // v1 独有方法
        get() = (ParseRepository.create() as ParseRepositoryV1).lastResult()

    var parseMode: Int
        get() = ParseRepository.mode
        set(mode) {
            ParseRepository.setMode(mode)
        }

    var downloadMode: Int
        get() = ParseRepository.downloadMode
        set(parseSatus) {
            ParseRepository.setDownloadMode(parseSatus)
        }

    fun canStartDownload(context: Context): Boolean {
        // at least 500 MB of free storage is required
        if (StorageInfo.getAvailableStorageSize() < 524288000L) {
            Toast.makeText(context, context.getString(R.string.rom_not_enough), Toast.LENGTH_SHORT).show()
            return false
        }
        val time = System.currentTimeMillis()
        // Clicks less than 1000 ms apart are dropped silently: with clicks at t and t+600, the
        // second returns false without a toast, while a click at t+1000 passes.
        if (time - lastClickTime < 1000) return false
        lastClickTime = time
        return true
    }

    fun resetConfig() {
        parseMode = 0
        downloadMode = 0
    }

    fun download(context: Context, url: String, wrapper: ParseResult, mediaAdapter: MediaAdapter1) {
        if (canStartDownload(context).not()) return
        Logger.logDebug("ParseBottomSheetDialogFragment click download")
        viewModelScope.launch {
            val start = downloadRepository.downloadSingle(context, url, wrapper, mediaAdapter)//返回成功启动下载任务
            // Receives the start flag from downloadSingle; setValue can be used here because
            // viewModelScope runs on the main thread.
            downloadingLiveData.setValue(start)
        }
    }

    fun download(context: Context,
                 url: String,
                 wrapper: ParseResult,
                 btnAdapter: MediaAdapter?,
                 keyAdapter: MediaAdapter?) {
        if (canStartDownload(context).not()) return
        viewModelScope.launch {
            Logger.logDebug("ParseBottomSheetDialogFragment click download")
            val start = downloadRepository.downloadMulti(context, url, wrapper, btnAdapter, keyAdapter)
            downloadingLiveData.setValue(start)
        }
    }

}
