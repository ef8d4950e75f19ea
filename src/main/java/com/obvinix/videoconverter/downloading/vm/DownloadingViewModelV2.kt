/*
 * Backs the downloading list: it takes its tasks from TaskRepo, pauses or resumes them on clicks,
 * and reports through two LiveData fields. loadData seeds the counter from the current list, then
 * collects the repo's progress flow through LoadDataCollector, which calls updateCount and sets
 * progressLiveData. progressLiveData carries (code, value) pairs: this class posts codes 0, 1 and
 * 4, and the collector passes on whatever the flow sends. All work runs in viewModelScope, so
 * collection stops when the model is cleared.
 */
package com.obvinix.videoconverter.downloading.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.DownloaderApp
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.AppLogger
import com.obvinix.videoconverter.downloading.DownloadTask
import unnamed.TaskRepo
import java.util.concurrent.CopyOnWriteArrayList

class DownloadingViewModelV2 : ViewModel() {

    private val repo = TaskRepo

    /**
     * Shared by operate and itemClick, so one accepted click blocks both for the next second.
     */
    private var lastClickTime: Long = 0L

    val tasks: CopyOnWriteArrayList<DownloadTask> = repo.allTasks()

    val progressLiveData = MutableLiveData<Pair<Int, Int>>()

    /**
     * Set in loadData to the number of tasks not running, then moved by clicks and by collector
     * codes 2 and 5.
     */
    var downloadingCount = 0
        private set

    // 数据变化的通知
    val countLiveData = MutableLiveData(0)

    // 启动或停止
    fun operate() {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // With an accepted click at 5000 ms, a click at 5800 ms gives 800, which is not above
            // 1000, so it is dropped.
            if (now - lastClickTime > 1 * 1000L) {
                lastClickTime = now
                if (downloadingCount > 0) {
                    AnalyticsTracker.logEvent(
                        DownloaderApp.getContext(), "Downloading_Operation", "Stop"
                    )
                    repo.resumeAll()
                } else {
                    repo.pauseAll()
                }
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            progressLiveData.value = Pair(0, 0)
            val pc = tasks.count {
                !it.isRunning()
            }
            updateCount(pc)
            AppLogger.e("loadData: $pc, qs: ${tasks.size}")
            val flow = repo.createProgressFlow()
            flow.collect(LoadDataCollector(this@DownloadingViewModelV2))
        }
    }

    fun deleteBatch() {
        viewModelScope.launch {
            AppLogger.e("DownloadingFragment deleteConfirm")
            val c = repo.deleteBatch()
            if (c > 0) progressLiveData.value = Pair(4, 0)
        }
    }

    fun itemClick(task: DownloadTask) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > 1 * 1000L) {
                lastClickTime = now
                if (!task.isRunning()) {
                    val r = repo.resume(task)
                    if (r) {
                        updateCount(downloadingCount - 1)
                        progressLiveData.value = Pair(1, task.id())
                    }
                } else {
                    val r = repo.pause(task)
                    if (r) {
                        updateCount(downloadingCount + 1)
                        progressLiveData.value = Pair(1, task.id())
                    }
                }
            }
        }
    }

    override fun onCleared() {
        repo.clearProgressFlow()
    }

    /**
     * Public so that LoadDataCollector can set it; it keeps the field and countLiveData equal.
     */
    fun updateCount(count: Int) {
        downloadingCount = count
        countLiveData.value = downloadingCount
    }

}
