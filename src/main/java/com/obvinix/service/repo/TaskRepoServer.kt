/*
 * Keeps the process-wide link between download requests, the task dispatcher and the client's
 * state listener. New requests become tasks and are queued, unless the dispatcher already knows
 * the tid, in which case the existing id is returned. Native JSON results for each task arrive in
 * DefaultJNICallback, which maps them to DownloadState values, hands parse, selection and finish
 * results to the finished-task handler, and pushes states out through sendCallback. States sent
 * while no listener is set, or while its binder is dead, are dropped, not queued.
 */
package com.obvinix.service.repo

import android.os.DeadObjectException
import android.os.Looper
import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.DownloadData
import com.obvinix.service.aidl.bean.DownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequestByQuality
import com.obvinix.service.aidl.bean.DownloadState
import com.obvinix.service.aidl.bean.ParseResultDownloadingV2
import com.obvinix.service.aidl.bean.ParseResultFinishedV2
import com.obvinix.service.aidl.bean.ParseResultSelected
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.ifa.JNICallback
import unnamed.AppLogger
import unnamed.ConvertCallback2
import kotlinx.coroutines.CoroutineScope
import unnamed.DownloadTask
import unnamed.DownloadTask2
import unnamed.FinishedTaskHandler
import unnamed.IdDownloadTask
import unnamed.ResultParser
import unnamed.TaskDispatcher
import unnamed.UrlMatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TaskRepoServer {
    /**
     * Its onFinished answer decides whether onDownloaded reports Finished or falls back to Pause
     * or Failed.
     */
    private val localRepo = FinishedTaskHandler()

    private val taskManager = TaskDispatcher()

    /**
     * The context has no dispatcher, so launched work runs on Dispatchers.Default, away from the
     * thread that delivered the native result.
     */
    private val scope = CoroutineScope(Job())

    /**
     * setCallback and sendCallback write this under the object's lock, and it is null while no
     * client is attached.
     */
    private var callback: ConvertCallback2? = null

    /**
     * Called for a finished result whose ret_code is zero or above. The task leaves the native
     * side at once, and the remaining steps run in a coroutine so the caller does not wait for the
     * result to be stored.
     */
    fun onDownloaded(taskInServer: DownloadTask, finishedV2: ParseResultFinishedV2) {
        taskManager.removeFromNative(taskInServer)

        "downloaded: ${Thread.currentThread() == Looper.getMainLooper().thread}, ${Thread.currentThread()}"
        scope.launch {
            "downloaded: ${Thread.currentThread() == Looper.getMainLooper().thread}, ${Thread.currentThread()}"
            // A task that needs audio conversion is marked pausing and reported as Converting
            // before its result is stored.
            if (taskInServer.createRequest().needConvertAudio) {
                taskInServer.markPausing()
                sendCallback(
                    DownloadData(
                        taskInServer.taskId,
                        DownloadState.Converting
                    )
                )
            }
            // A true answer means the result was kept, so the client sees Finished and the
            // dispatcher records the task as finished.
            if (localRepo.onFinished(taskInServer, finishedV2)) {
                sendCallback(
                    DownloadData(
                        taskInServer.taskId,
                        DownloadState.Finished,
                    )
                )
                taskManager.onFinished(taskInServer)
            } else {
                AppLogger.logger.info("downloaded: $taskInServer")
                // Otherwise a task that is still running is reported as paused and stays with the
                // dispatcher, while any other task is reported as failed with no codes.
                if (taskInServer.isRunning()) {
                    sendCallback(
                        DownloadData(
                            taskInServer.taskId,
                            DownloadState.Pause
                        )
                    )
                } else {
                    sendCallback(
                        DownloadData(
                            taskInServer.taskId,
                            DownloadState.Failed(null, null, null)
                        )
                    )
                    taskManager.onFailed(taskInServer)
                }
            }
        }
    }

    fun onParsed(taskInServer: DownloadTask, parseResultSingleV2: ParseResultSingleV2) {
        localRepo.onParseSingle(taskInServer, parseResultSingleV2)
    }

    fun onSelected(taskInServer: DownloadTask, selected: ParseResultSelected) {
        localRepo.onParseSelected(taskInServer, selected)
    }

    fun removeTask(taskInServer: DownloadTask) {
        taskManager.onFailed(taskInServer)
    }

    /**
     * A tid the dispatcher already holds returns the earlier task id instead of queuing a second
     * task.
     */
    fun addTask(request: DownloadRequest): Int {
        val finishedTask = findTaskId(request)
        if (finishedTask != null) {
            return finishedTask
        }
        val task = IdDownloadTask(
            request.tid,
            request.tempPath,
            request
        )
        redirectFacebookUrl(request)

        // A request that should not start now is stopped and still queued, so it can later be
        // resumed by id.
        if (!request.startImmediately) {
            task.stop()
        }
        taskManager.enqueue(task)
        return task.taskId
    }

    fun addTaskByQuality(request: DownloadRequestByQuality): Int {
        val finishedTask = findTaskId(request)
        if (finishedTask != null) {
            return finishedTask
        }
        val task = DownloadTask2(
            request.tid,
            request.tempPath,
            request
        )
        redirectFacebookUrl(request)

        if (!request.startImmediately) {
            task.stop()
        }
        taskManager.enqueue(task)
        return task.taskId
    }

    /**
     * Cancels task i and returns the dispatcher's answer.
     */
    fun isTaskDownloading(i: Int): Boolean = taskManager.cancel(i)

    /**
     * Pauses task i and returns the dispatcher's answer.
     */
    fun containsTask(i: Int): Boolean = taskManager.pause(i)

    /**
     * Resumes task i and returns the dispatcher's answer.
     */
    fun isTaskActive(i: Int): Boolean = taskManager.resume(i)

    fun findTaskId(request: AbstractDownloadRequest): Int? {
        return taskManager.findTask(request.tid)?.taskId
    }

    fun redirectFacebookUrl(request: AbstractDownloadRequest) {
        // 6: the url is a Facebook link
        if (UrlMatcher.findSiteIndex(request.url) == 6) {
            // replace works on the whole url string, so every match is rewritten. The request is
            // changed in place, after the task was built from it.
            request.url = request.url.replace("m.facebook", "facebook")
            AppLogger.logger.debug("redirectFB: ${request.url}")
        }
    }

    fun resumeAll() {
        try {
            taskManager.resumeAll()
        } catch (e: Exception) {
            AppLogger.logger.error("resumeAll: $e", e)
        }
    }

    fun pauseAll() {
        try {
            taskManager.pauseAll()
        } catch (e: Exception) {
            AppLogger.logger.error("pauseAll: $e", e)
        }
    }

    fun resumeTasks(ints: IntArray) {
        try {
            taskManager.resumeBatch(ints)
        } catch (e: Exception) {
            AppLogger.logger.error("resumeSpecState: $e", e)
        }
    }

    fun deleteTasks(ints: IntArray) {
        try {
            // The removed tasks are then cleared from the finished-task handler. If the dispatcher
            // throws, nothing is cleared there.
            val tasksInServer = taskManager.deleteTasks(ints)

            localRepo.deleteTasks(tasksInServer)
        } catch (e: Exception) {
            AppLogger.logger.error("deleteBat: $e", e)
        }
    }

    /**
     * Swapping the listener under the lock pairs with the compare-and-clear in sendCallback. The
     * dispatcher dump runs after the lock is released.
     */
    fun setCallback(callback: ConvertCallback2) {
        synchronized(this) {
            this.callback = callback
        }

        taskManager.dump()
    }

    fun removeCallback() {
        callback = null
    }

    fun setParallelCount(count: Int) {
        try {
            taskManager.setParallelCount(count)
        } catch (e: Exception) {
            AppLogger.logger.warn("modifyParallelCount: $e")
        }
    }

    fun sendCallback(downloadData: DownloadData) {
        // The field is read once, so the binder check and the call use the same listener even if
        // another thread swaps it.
        val callback = callback
        if (callback != null) {
            try {
                if (callback.asBinder().isBinderAlive) {
                    callback.onDownloadState(downloadData)
                } else {
                    AppLogger.logger.verbose("callback: binder is dead")
                }
            } catch (deadObj: DeadObjectException) {
                AppLogger.logger.verbose("callback: binder is dead, $deadObj")
                // The field is cleared only if it still holds the dead listener, so a listener set
                // in the meantime by setCallback is kept.
                synchronized(this) {
                    if (this.callback === callback) {
                        this.callback = null
                    }
                }
            }
        }
    }


    /**
     * Each instance is bound to one task and turns that task's native JSON results into states
     * sent under its task id.
     */
    class DefaultJNICallback(
        val task: DownloadTask
    ) : JNICallback {
        override fun callback(json: String?) {
            // A null parse result ends the call without any update.
            val resultV2 = ResultParser.parse(json) ?: return

            val downloadState = when (resultV2.type) {
                "downloading" -> {
                    val downloadingV2 = resultV2.msg as ParseResultDownloadingV2
                    // Progress is multiplied by 100 and truncated, e.g. 0.457 gives 45.7 and then
                    // 45. A missing progress or eta stays null.
                    val downloading = DownloadState.Downloading(
                        (downloadingV2.progress?.times(100))?.toInt()
                    )
                    downloading.timeRemaining = downloadingV2.eta?.toInt()
                    downloading
                }
                "parsed" -> {
                    TaskRepoServer.onParsed(task, resultV2.msg as ParseResultSingleV2)
                    DownloadState.Parsing
                }
                "parsing" -> DownloadState.Parsing
                "finished" -> {
                    val finishedV2 = resultV2.msg as ParseResultFinishedV2
                    // A missing or negative ret_code fails the task and reports that code. Zero or
                    // above counts as a completed download.
                    if (finishedV2.ret_code == null || finishedV2.ret_code!! < 0) {
                        TaskRepoServer.removeTask(task)
                        DownloadState.Failed(
                            finishedV2.ret_code,
                            null,
                            null
                        )
                    } else {
                        TaskRepoServer.onDownloaded(task, finishedV2)
                        DownloadState.Finished
                    }
                }
                "stop" -> {
                    DownloadState.Pause
                }
                "selected" -> {
                    // The msg type is checked before the cast. Any other msg yields Failed with no
                    // codes.
                    if (resultV2.msg is ParseResultSelected) {
                        TaskRepoServer.onSelected(task, resultV2.msg as ParseResultSelected)
                        DownloadState.Selected(resultV2.msg as ParseResultSelected)
                    } else {
                        AppLogger.logger.debug("ParseResultV2TypeToDownloadState: resultV2.msg isn't ParseResultFinishedV2")
                        DownloadState.Failed(null, null, null)
                    }

                }
                else -> null
            }

            if (downloadState == null) {
                return
            }
            // Holding Finished back here also keeps it from reaching the client ahead of
            // Converting, or instead of the Pause or Failed that onDownloaded may send.
            if (downloadState !is DownloadState.Finished) {
                // Finished is reported by onDownloaded once the result is stored
                val data =
                    DownloadData(
                        task.taskId,
                        downloadState
                    )
                sendCallback(data)
            }
        }
    }

}
