/*
 * Exposes the Jable result from the inherited parseState and starts one download per call: once
 * checkDownloadAllowed passes, downloadSingle runs in viewModelScope and its return value is
 * posted to downloadResult.
 */
package com.obvinix.videoconverter.parse.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.videoconverter.parse.MediaAdapterV2
import kotlinx.coroutines.launch
import unnamed.AppLogger

/**
 * 展示 单一链接   数据
 */
class ResultVMJable : ResultViewModelAbstractV2() {

    //获取解析结果
    val jableResult get() = parseState.jableResult

    /**
     * 下载
     */
    fun download(
        context: Context,
        index:Int,
        originalUrl: String,
        wrapper: ParseResultJable,
        media: MediaAdapterV2?
    ) {
        // A refused check returns before any coroutine starts, leaving downloadResult unchanged.
        if(!checkDownloadAllowed(context)) return
        viewModelScope.launch {
            AppLogger.info("ResultVMSingleV2 click download")
            val download = downloader.downloadSingle(context,index,originalUrl,wrapper,media)
            downloadResult.value = download
        }
    }

}
