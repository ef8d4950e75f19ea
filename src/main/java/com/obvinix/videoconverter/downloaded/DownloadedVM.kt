/*
 * Holds the list of completed download records for a screen and publishes it through one LiveData
 * pair. The flag in the pair is true only for the list reloaded after a batch delete. Every other
 * action posts false. Each action runs in viewModelScope, so its work stops when the ViewModel is
 * cleared. Search keeps its last job so that a newer query cancels an older one before it can
 * post.
 */
package com.obvinix.videoconverter.downloaded

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DownloadRecord
import unnamed.DownloadRepository

class DownloadedVM : ViewModel() {
    private val repository = DownloadRepository
    val resultLiveData = MutableLiveData<Pair<Boolean, List<DownloadRecord>>>()
    private var searchJob: Job? = null

    fun delete() {
        viewModelScope.launch {
            repository.deleteBat()
            // The true flag lets the observer tell this reload, done after the delete, apart from
            // a plain refresh.
            resultLiveData.value = Pair(true, repository.getCompletedTaskList())
        }
    }

    fun loadTaskList() {
        viewModelScope.launch {
            resultLiveData.value = Pair(false, repository.getCompletedTaskList())
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun openMediaFile(context: Context, record: DownloadRecord) {
        viewModelScope.launch {
            repository.openMediaFileAsync(context, record)
        }
    }

    fun quitSearch() {
        viewModelScope.launch {
            resultLiveData.value = Pair(false, repository.getCompletedTaskList())
        }
    }

    fun search(str: CharSequence?) {
        // Cancelling first means a slow earlier search cannot post its results over this one.
        searchJob?.cancel()
        // An empty query shows an empty list instead of the full list; only quitSearch reloads all
        // completed records.
        if (str == null || str.isEmpty()) {
            resultLiveData.value = Pair(false, emptyList())
            return
        }
        searchJob = viewModelScope.launch {
            resultLiveData.value = Pair(false, repository.search(str))
        }
    }

    fun shareRecord(context: Context, record: DownloadRecord) {
        repository.shareMedia(context, record)
    }
}
