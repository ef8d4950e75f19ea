/*
 * Reads the shared single parse result and starts a download for one chosen media item, passing
 * the inherited storage and double-tap check first, then running the repository call in
 * viewModelScope and posting its Boolean outcome to downloadResult.
 */
package com.obvinix.videoconverter.parse.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.videoconverter.parse.MediaAdapterV2
import kotlinx.coroutines.launch
import unnamed.AppLogger

class ResultVMSingleV2 : ResultViewModelAbstractV2() {
    fun getParseResult(): ParseResultSingleV2? {
        return parseState.singleResult
    }

    fun download(
        context: Context,
        index: Int,
        originalUrl: String,
        wrapper: ParseResultSingleV2,
        videoType: MediaAdapterV2?,
        audioType: MediaAdapterV2?,
    ) {
        // Returns without launching anything when storage is low or taps come under a second
        // apart.
        if (!checkDownloadAllowed(context)) return

        viewModelScope.launch {
            AppLogger.e("ResultVMSingleV2 click download")
            val result = downloader.downloadSingleWithAudio(
                context,
                index,
                originalUrl,
                wrapper,
                videoType,
                audioType
            )
            downloadResult.value = result
        }
    }
}
