/*
 * Loads, sorts and deletes completed conversion records through the shared ConvertRepository
 * object and hands each resulting list to the UI through resultLiveData. getList, sort and delete
 * each launch a coroutine in viewModelScope, await the repository, then replace the LiveData
 * value, so observers see one stream for every change.
 */
package com.obvinix.videoconverter.convert.vm

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.ConvertRecord
import unnamed.ConvertRepository

class ConvertedViewModel : ViewModel() {
    private val repository = ConvertRepository

    // first: whether the list comes from a delete, second: the records
    val resultLiveData = MutableLiveData<Pair<Boolean, List<ConvertRecord>>>()
    fun getList() {
        viewModelScope.launch {
            val result = repository.getCompletedTaskList()
            // viewModelScope runs on the main dispatcher, so assigning value directly rather than
            // calling postValue is allowed here.
            resultLiveData.value = Pair(false, result)
        }
    }

    /**
     * Reads the repository's current sortOrder on every access; nothing is cached in the view
     * model.
     */
    val count: Int
        get() = repository.sortOrder
    
    fun sort(sortOrder: Int) {
        viewModelScope.launch {
            val result = repository.sort(sortOrder)
            resultLiveData.value = Pair(false, result)
        }
    }

    fun delete() {
        viewModelScope.launch {
            val result = repository.deleteBat()
            // Flagged true so observers can tell this list follows a delete rather than a load or
            // sort.
            resultLiveData.value = Pair(true, result)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun openMediaFile(context: Context, record: ConvertRecord) {
        viewModelScope.launch {
            repository.openMediaFile(context, record)
        }
    }

    fun showInFolder(context: Context, record: ConvertRecord) {
        // Runs on the caller's thread, unlike the other repository calls, which go through
        // viewModelScope.
        repository.shareMediaFile(context, record)
    }
}
