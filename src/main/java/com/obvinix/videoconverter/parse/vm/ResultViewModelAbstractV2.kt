/*
 * Base for parse-result view models: it exposes the download repository and parse holder objects,
 * a LiveData for download outcomes, and a gate on free storage and tap spacing.
 */
package com.obvinix.videoconverter.parse.vm

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvinix.videoconverter.R
import unnamed.DeviceInfo2
import unnamed.ParserHolder
import unnamed.TaskRepo

abstract class ResultViewModelAbstractV2 : ViewModel() {
    val downloader: TaskRepo = TaskRepo
    val parseState: ParserHolder = ParserHolder
    val downloadResult = MutableLiveData<Boolean>()

    private var lastClickTime = 0L

    fun checkDownloadAllowed(context: Context): Boolean {
        val size = DeviceInfo2.getAvailableStorageSize()
        // require at least 500 MB of free storage
        if (size < 500 * 1024 * 1024) {
            val errorMsg = context.getString(R.string.rom_not_enough)
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            return false
        }


        val currentTime = System.currentTimeMillis()
        // Example: taps at 10000 ms and 10600 ms mean the second is rejected and lastClickTime
        // stays 10000, so a tap at 11000 passes; a low-storage rejection never updates it.
        if (currentTime - lastClickTime < 1000L) {
            return false
        }
        lastClickTime = currentTime
        return true
    }
}
