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
    private var downloading = false
    //获取解析结果
    val parseResult get() = parseState.playlistResult

    fun releaseResources(){
        // Clears the shared MediaSelectionSettings store that the type and quality methods below
        // read and write.
        MediaSelectionSettings.STORE.release()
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
            // The flag is only touched from main-dispatcher coroutines, so a second tap while
            // downloadBatch is suspended is dropped.
            if(downloading) return@launch
            downloading = true
            downloadResult.value = downloader.downloadBatch(context,index,wrapper,mediaAdapter)
            downloading = false
        }
    }

    fun getTypeCode(index: Int): Int {
        return MediaSelectionSettings.STORE.getType(index)
    }

    /**
     * Same lookup as getTypeCode.
     */
    fun getTypeIndex(i: Int) = MediaSelectionSettings.STORE.getType(i)

    fun getQualityLabels(typeCode: Int) = MediaSelectionSettings.STORE.getQualityLabels(typeCode)

    fun getQualitiesByType(index: Int): Array<String> {
        val s = MediaSelectionSettings.STORE.getQualitiesByType(index)
        return s
    }

    fun getQualityCount(typeCode: Int): Int = MediaSelectionSettings.STORE.getQualityCount(typeCode)

    fun setPreferredQuality(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setQuality(typeCode,position)

    fun setQualityType(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setQualityType(typeCode,position)

    /**
     * Same call as setPreferredQuality.
     */
    fun setSelectedQuality(typeCode: Int, position: Int) =MediaSelectionSettings.STORE.setQuality(typeCode,position)

}
