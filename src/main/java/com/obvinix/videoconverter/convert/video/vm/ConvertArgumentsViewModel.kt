/*
 * Hands the user's chosen conversion settings to ResourceManager and reads back the selected
 * videos for display.
 */
package com.obvinix.videoconverter.convert.video.vm

import androidx.lifecycle.ViewModel
import unnamed.MediaVideo
import unnamed.ResourceManager
import java.util.LinkedList

class ConvertArgumentsViewModel : ViewModel() {
    private val manager: ResourceManager = ResourceManager

    fun getRecords(): LinkedList<MediaVideo> {
        return manager.getSelectedVideos()
    }

    fun configureConvert(mode: Int, format: Int, quality: Int) {
        // Only mode 1 calls manager.prepare() before the arguments are stored; every other mode
        // goes straight to setConvertArguments.
        if (mode == 1) {
            manager.prepare()
        }
        manager.setConvertArguments(mode, format, quality)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
