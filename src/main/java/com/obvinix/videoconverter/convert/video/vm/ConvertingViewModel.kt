/*
 * Starts a conversion through ResourceManager and republishes each progress item from its flow as
 * LiveData. Cancelling and status queries go straight to the manager.
 */
package com.obvinix.videoconverter.convert.video.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.convert.bean.ConvertProgressData
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.ResourceManager

class ConvertingViewModel : ViewModel() {
    private val progressLiveData = MutableLiveData<ConvertProgressData>()
    val progress: LiveData<ConvertProgressData> = progressLiveData

    fun convert(selected: Boolean) {
        viewModelScope.launch {
            // collect suspends until the flow completes, so the log line below runs after the last
            // progress value. Clearing viewModelScope cancels the collection.
            ResourceManager.convert(selected).collect {
                progressLiveData.value = it
            }
            AppLogger.i("convert: close")
        }
    }

    fun cancelConvert() {
        ResourceManager.reset()
    }

    fun getStatus(): Int {
        return ResourceManager.getStatus()
    }
}
