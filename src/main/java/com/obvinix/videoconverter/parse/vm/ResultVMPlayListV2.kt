/*
 * Backs the playlist result screen: it exposes the playlist from parseState, runs batch downloads
 * one at a time, and reads or writes quality and type choices in the shared
 * MediaSelectionSettings.STORE, which releaseResources resets.
 */
package com.obvinix.videoconverter.parse.vm

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.parse.MediaAdapterPLV2
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.MediaSelectionSettings
import unnamed.PlayListWrapper

/**
 * 展示 播放列表   数据
 */
class ResultVMPlayListV2 : ResultViewModelAbstractV2() {
    /**
     * True while downloadBatch is pending; read and written only on viewModelScope's main
     * dispatcher.
     */
    private var downloading = false
    //获取解析结果
    val parseResult get() = parseState.playlistResult

    fun releaseResources(){
        // STORE is one shared object, so this clears the choices that every getter below reads.
        MediaSelectionSettings.STORE.reset()
    }

    /**
     * 下载
     */
    fun download(
        context: Context,
        index:Int,
        url: String,
        wrapper: PlayListWrapper,
        mediaAdapter: MediaAdapterPLV2
    ) {
        if(!checkDownloadAllowed(context)) return
        AppLogger.info("ResultVMPlayListV2 click download")
        viewModelScope.launch {
            // A second tap while a batch is running returns here without starting another.
            if(downloading) return@launch
            downloading = true
            downloadResult.value = downloader.downloadBatch(context,index,wrapper,mediaAdapter)
            downloading = false
        }
    }

    fun getTypeCode(index: Int): Int {
        return MediaSelectionSettings.STORE.getQualitySelect(index)
    }

    /**
     * Returns the same value as getTypeCode.
     */
    fun getTypeIndex(i: Int) = MediaSelectionSettings.STORE.getQualitySelect(i)

    fun getQualityLabels(typeCode: Int) = MediaSelectionSettings.STORE.getTypes(typeCode)

    fun getQualitiesByType(index: Int): Array<String> {
        val s = MediaSelectionSettings.STORE.getQualityOptions(index)
        return s
    }

    /**
     * Despite its name, returns the stored type selection for typeCode.
     */
    fun getQualityCount(typeCode: Int): Int = MediaSelectionSettings.STORE.getTypeSelect(typeCode)

    fun setPreferredQuality(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setQualitySelect(typeCode,position)

    fun setQualityType(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setTypeSelect(typeCode,position)

    /**
     * Same call as setPreferredQuality.
     */
    fun setSelectedQuality(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setQualitySelect(typeCode,position)

}
