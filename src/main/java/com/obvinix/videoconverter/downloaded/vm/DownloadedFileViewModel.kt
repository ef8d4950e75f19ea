/*
 * Holds the downloaded-media list state. Each load, refresh, filter and sort call runs a
 * repository call in viewModelScope and puts the returned MediaListResult into records for
 * observers. Two sort values are remembered, with mediaType choosing between them. loadData and
 * refresh pass both, so reloads keep the chosen order. mediaType must be set before sort, because
 * it decides which stored value is overwritten.
 */
package com.obvinix.videoconverter.downloaded.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.DownloadRecord
import unnamed.DownloadRepository
import unnamed.MediaListResult

class DownloadedFileViewModel : ViewModel() {
    private val repository = DownloadRepository

    // Sort option kept for media type 1
    private var firstTypeSort = 0

    // Sort option kept for every other media type
    private var otherTypeSort = 0

    /**
     * Only the value 1 selects firstTypeSort in getSortType and sort; any other value uses
     * otherTypeSort.
     */
    var mediaType = 1

    val records = MutableLiveData<MediaListResult>()

    fun getAudios() {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            records.value = repository.getAudios()
        }
    }

    fun getSortType(): Int {
        if (mediaType == 1) {
            return firstTypeSort
        }
        return otherTypeSort
    }

    fun getVideos() {
        viewModelScope.launch {
            records.value = repository.getVideos()
        }
    }

    fun loadData() {
        viewModelScope.launch {
            records.value = repository.loadList(false, firstTypeSort, otherTypeSort)
        }
    }

    fun openMediaFile(context: Context, record: DownloadRecord) {
        viewModelScope.launch {
            repository.openMediaFileAsync(context, record)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            records.value = repository.refresh(firstTypeSort, otherTypeSort)
        }
    }

    fun saveRecord(context: Context, record: DownloadRecord) {
        // Unlike the other actions, this runs on the caller's thread without a coroutine.
        repository.shareMedia(context, record)
    }

    fun sort(sortType: Int) {
        viewModelScope.launch {
            if (mediaType == 1) {
                firstTypeSort = sortType
            } else {
                otherTypeSort = sortType
            }
            records.value = repository.sort(mediaType, sortType)
        }
    }
}
