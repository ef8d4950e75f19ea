/*
 * Holds the download screen's state: the repository's task list, plus LiveData for the shown list,
 * selection, totals, an enabled flag and progress. taskList and selectedCount have no value until
 * one is posted.
 */
package com.obvinix.videoconverter.downloading.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import unnamed.DownloadRepository
import unnamed.DownloadTask

class DownloadingViewModel : ViewModel() {
    private val repository = DownloadRepository
    val tasks = repository.getTaskList()
    val taskList = MutableLiveData<List<DownloadTask>>()
    val selectedCount = MutableLiveData<Int>()
    val totalCount = MutableLiveData<Int>(0)
    val isEnabled = MutableLiveData<Boolean>(true)
    var progressCount = MutableLiveData<Int>(0)

    override fun onCleared() {
        super.onCleared()
    }
}
