/*
 * Schedules download tasks through a pending queue and a running queue, both guarded by one
 * ReentrantLock, and keeps at most maxRunning tasks started at once. Each public method changes
 * the queues or task states under the lock and then calls startPending, which moves waiting tasks
 * from pending to running until the cap is reached. A started task goes to parser.download with a
 * DefaultJNICallback, and the id it returns is stored on the task. A task that already has a
 * server id, such as one that was paused, is sent through parser.resume instead. Native state
 * reports come back through the callback: a finished state with a missing or negative retCode
 * requeues the task as failed, any other finished state removes and releases it, and every parsed
 * state is forwarded to the registered binder while it is alive.
 */
package com.video.download.dao

import android.os.RemoteException

import com.google.gson.Gson
import com.obvinix.download.aidl.bean.DownloadData
import com.obvinix.download.aidl.bean.DownloadState
import com.video.download.DownloadJson
import com.video.download.DownloaderById
import com.video.download.DownloaderByQuality
import com.video.download.HttpHeaderV2
import com.video.download.ParserJNI
import com.video.download.ifa.JNICallback

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

import unnamed.DownloadBridge
import unnamed.DownloadSettings
import unnamed.HeaderHelper
import unnamed.IDownloadCallback
import unnamed.Logger
import unnamed.TaskById
import unnamed.TaskByQuality
import unnamed.TaskInServer

class MyDispatcher {
    private val parser = ParserJNI
    /**
     * The default cap of 3 is replaced by setMaxRunning and is compared with runningCount in
     * startNextPending.
     */
    private var maxRunning = 3
    /**
     * This is the count compared with maxRunning. It is incremented only when startNextPending
     * starts a task, and it is decremented wherever a task leaves runningQueue.
     */
    private val runningCount = AtomicInteger(0)
    /**
     * runningQueue holds tasks already handed to the parser. pendingQueue holds waiting, paused
     * and failed tasks in arrival order.
     */
    private val runningQueue = LinkedList<TaskInServer>()
    private val pendingQueue = LinkedList<TaskInServer>()
    /**
     * The lock guards both queues and maxRunning, so the queues are never changed while they are
     * being iterated.
     */
    private val lock = ReentrantLock()

    /**
     * 新加入下载任务
     */
    fun enqueue(task: TaskInServer) {
        try {
            lock.lock()
            // The task joins the tail of the queue. It starts at once only if a slot is free and
            // its state counts as waiting.
            pendingQueue.add(task)
            startPending()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 取消下载
     */
    fun cancel(urlId: Int): Boolean {
        try {
            lock.lock()
            // A pending task was never handed to the parser, so it is only dropped and nothing is
            // released.
            pendingQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (task.getUrlId() == urlId) {
                        // 直接从待下载删除即可
                        remove()
                        return true
                    }
                }
            }

            runningQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (task.getUrlId() == urlId) {
                        remove()
                        // Freeing the slot and calling startPending before the release lets the
                        // next waiting task start within the same locked section.
                        runningCount.decrementAndGet()
                        startPending()
                        ParserJNI.releaseOnMain(task)
                        return true
                    }
                }
            }
            // This is reached when the id is in neither queue.
            return false
        } finally {
            lock.unlock()
        }
    }

    /**
     * 删除某些任务
     */
    fun deleteBatch(ids: IntArray) {
        try {
            var deletedCount = 0
            var removedRunningElement = false
            lock.lock()
            pendingQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    // Both queues are scanned to the end, so every task whose id is listed is
                    // removed, including several tasks that share one id.
                    if (ids.contains(task.getUrlId())) {
                        remove()
                        deletedCount++
                    }
                }
            }

            runningQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (ids.contains(task.getUrlId())) {
                        remove()
                        deletedCount++
                        removedRunningElement = true
                        runningCount.decrementAndGet()
                        ParserJNI.releaseOnMain(task)
                    }
                }
            }

            // Removing pending tasks cannot free a slot, so new tasks are started only when a
            // running task was removed.
            if (removedRunningElement) {
                startPending()
            }

            // The counts differ when an id is missing or when an id matches more than one task.
            // For example, ids [4, 7, 9] with only 4 and 9 present give 2 against 3 and log a
            // warning.
            if (deletedCount == ids.size) {
                Logger.debug("deleteBat: $deletedCount")
            } else {
                Logger.warn("deleteBat: delete:$deletedCount, array:${ids.size}")
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * 任务失败后从 RunningQueue 移回等待队列
     */
    fun finishedAndRequeue(task: TaskInServer) {
        try {
            lock.lock()
            Logger.info("Dispatcher.finished: ${task.getUrlId()}")
            runningQueue.remove(task)
            runningCount.decrementAndGet()
            // The failed task returns to the tail of pendingQueue. startNextPending restarts it
            // only once its state counts as waiting, for example after resume or resumeAll marks
            // it so.
            task.markFailed()
            pendingQueue.add(task)
            startPending()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 任务完成之后要去除任务
     * 注意，暂停会将任务从 RunningQueue 删除，再进行暂停处理
     */
    fun finishedAndRemove(task: TaskInServer) {
        try {
            lock.lock()
            Logger.info("Dispatcher.finished: ${task.getUrlId()}")
            runningQueue.remove(task)
            runningCount.decrementAndGet()
            startPending()
        } finally {
            lock.unlock()
        }
        // The release runs after the lock is released, so native cleanup does not hold up other
        // queue operations.
        ParserJNI.releaseOnMain(task)
    }

    fun setMaxRunning(count: Int) {
        try {
            lock.lock()
            // Raising the cap starts more tasks at once. Lowering it stops no running task, and it
            // only blocks new starts until runningCount falls below the new value.
            maxRunning = count
            startPending()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 暂停任务：已开始准备的移回等待队列，还在等待的只设置状态
     */
    fun pause(urlId: Int): Boolean {
        try {
            lock.lock()
            // 情况1，已开始准备
            runningQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (task.getUrlId() == urlId) {
                        Logger.debug("pause: hit $urlId")
                        // The task keeps its server id while it waits in pendingQueue. When it is
                        // resumed, startTask therefore routes it through parser.resume rather than
                        // starting a new download.
                        remove()
                        task.markPaused()
                        ParserJNI.pause(task)
                        pendingQueue.add(task)
                        runningCount.decrementAndGet()
                        startPending()
                        return true
                    }
                }
            }
            Logger.debug("pause: not in runningQueue. Queue:$runningQueue")

            // 情况2，还在等待，设置状态为暂停即可
            pendingQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (task.getUrlId() == urlId) {
                        Logger.debug("pause: hit in pendingQueue, $task")
                        // A pending task that is already paused or failed is left unchanged. If no
                        // other task matches, the call ends with false.
                        if (task.isWaiting()) {
                            task.markPaused()
                            return true
                        }
                    }
                }
            }
            Logger.debug("pause: not in pendingQueue. Queue:$pendingQueue")
            return false
        } finally {
            lock.unlock()
        }
    }


    /**
     * 暂停全部下载
     */
    fun pauseAll() {
        try {
            lock.lock()
            // PENDING 状态，直接设置状态为暂停即可
            pendingQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    // Every pending task is marked paused, whatever its state, so startPending
                    // would find nothing to start.
                    task.markPaused()
                }
            }

            // 已经开始准备的，设置为 PAUSED 且通知服务端暂停
            runningQueue.onEach { task ->
                task.markPaused()
                ParserJNI.pause(task)
                runningCount.decrementAndGet()
            }
            // Running tasks are appended after the existing pending ones in their running order,
            // and all their slots are freed. startPending is not called because every task is now
            // paused.
            pendingQueue.addAll(runningQueue)
            runningQueue.clear()
        } finally {
            lock.unlock()
        }
    }

    private fun dispatchToServer(task: TaskInServer) {
        // This is used for tasks that already have a server id. A task that is neither TaskById
        // nor TaskByQuality is not sent anywhere.
        when (task) {
            is TaskById -> sendDownloadById(task)
            is TaskByQuality -> sendDownloadByQuality(task)
        }
    }

    private fun sendDownloadById(task: TaskById) {
        // Without request data, the method returns without calling the parser.
        val requestData = task.getRequest() ?: return
        val headersStr =
            HeaderHelper.getHeaders(requestData)
        // A header object is built only when HeaderHelper returns a header string. Otherwise null
        // is passed to the downloader.
        val oneThreadHttpHeader =
            if (headersStr == null) null else HttpHeaderV2(headersStr)
        val downloader = DownloaderById(
            requestData.url,
            requestData.customFormat,
            task.getPath(),
            oneThreadHttpHeader
        )
        val download = DownloadJson(downloader, DownloadSettings.getSettings())
        val downloaderStr = Gson().toJson(download)
        // The downloader and the current settings are serialized to JSON and sent together with
        // the task, so that the parser can continue the existing download.
        parser.resume(downloaderStr, task)
    }

    private fun sendDownloadByQuality(task: TaskByQuality) {
        val requestData = task.getRequest() ?: return

        // The !! assertions require url and mediaType to be set. A null value throws
        // NullPointerException out of startPending, and the finally block still releases the lock.
        val downloader = DownloaderByQuality(
            url = requestData.url!!,
            mediaType = requestData.mediaType!!,
            audioQuality = requestData.audioQuality,
            videoQuality = requestData.videoQuality,
            path = task.getPath()
        )
        val download = DownloadJson(downloader, DownloadSettings.getSettings())
        val downloaderStr = Gson().toJson(download)
        parser.resume(downloaderStr, task)
    }

    /**
     * 恢复等待队列中的指定任务
     */
    fun resume(urlId: Int): Boolean {
        try {
            lock.lock()
            var hit = false
            pendingQueue.iterator().run {
                while (hasNext()) {
                    val task: TaskInServer = next()
                    if (task.getUrlId() == urlId) {
                        Logger.info("resume: hit: $urlId, $task")
                        // A matching task that cannot resume leaves hit false, and the scan
                        // continues to later tasks with the same id. Only the first resumable
                        // match is marked waiting.
                        hit = task.canResume()
                        if (hit) {
                            task.markWaiting()
                            break
                        }
                    }
                }
            }
            // startPending runs only on a hit. A marked task may still wait if every slot is
            // taken.
            if (hit) {
                startPending()
            } else {
                Logger.debug("resume: id not in queue. Q:$pendingQueue")
            }
            return hit
        } finally {
            lock.unlock()
        }
    }

    /**
     * 全部进行下载
     */
    fun resumeAll() {
        try {
            lock.lock()
            // Paused and failed tasks alike become waiting. For example, with maxRunning 3, one
            // task running and five pending, the next two waiting tasks in queue order start.
            pendingQueue.forEach {
                it.markWaiting()
            }
            startPending()
        } finally {
            lock.unlock()
        }
    }

    fun resumeBatch(ids: IntArray) {
        try {
            lock.lock()
            pendingQueue.forEach {
                if (ids.contains(it.getState())) {
                    it.markWaiting()
                }
            }
            startPending()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 最多同时执行N个下载任务，N是maxRunning
     */
    private fun startNextPending(): Boolean {
        Logger.debug("startNextPrepared: $runningCount")
        // This returns false when every slot is taken or no pending task is waiting, which ends
        // the loop in startPending.
        if (runningCount.get() >= maxRunning) return false

        pendingQueue.iterator().run {
            while (hasNext()) {
                val task: TaskInServer = next()
                // Tasks are taken in queue order, and the first waiting one wins. Paused tasks are
                // skipped without a log, while other non-waiting states such as failed are logged
                // and skipped.
                if (task.isWaiting()) {
                    remove()
                    runningCount.incrementAndGet()
                    runningQueue.add(task)
                    startTask(task)
                    return true
                } else if (!task.isPaused()) {
                    Logger.info("startNextPrepared: id:${task.getUrlId()}, state:${task.getState()}")
                }
            }
        }
        return false
    }

    /**
     * 尝试启动尽量多的任务
     */
    private fun startPending() {
        // Each pass starts one task. For example, with a cap of 3, one task running and pending
        // [paused, waiting, waiting, waiting], two tasks start and the third pass stops at the
        // cap.
        while (startNextPending()) {
        }
    }

    private fun startTask(task: TaskInServer) {
        Logger.debug("startTask: $task")
        // A server id is set by startDownloadById and startDownloadByQuality. A task that has one
        // was started before, so it is resumed instead of downloaded anew.
        if (task.getServerId() != null) {
            dispatchToServer(task)
        } else {
            when (task) {
                is TaskById -> startDownloadById(task)
                is TaskByQuality -> startDownloadByQuality(task)
            }
        }
    }

    private fun startDownloadById(task: TaskById) {
        val requestData = task.getRequest() ?: return
        val headersStr = HeaderHelper.getHeaders(requestData)
        val oneThreadHttpHeader =
            if (headersStr == null) null else HttpHeaderV2(headersStr)
        val downloader = DownloaderById(
            requestData.url,
            requestData.customFormat,
            task.getPath(),
            oneThreadHttpHeader
        )
        val download = DownloadJson(downloader, DownloadSettings.getSettings())
        val downloaderStr = Gson().toJson(download)

        val callback = DefaultJNICallback(task)
        // The returned id marks the task as known to the parser. Any later start of this task goes
        // through dispatchToServer.
        val id = parser.download(downloaderStr, callback)
        task.setServerId(id)
    }

    private fun startDownloadByQuality(task: TaskByQuality) {
        val requestData = task.getRequest() ?: return
        val downloader = DownloaderByQuality(
            url = requestData.url!!,
            mediaType = requestData.mediaType!!,
            audioQuality = requestData.audioQuality,
            videoQuality = requestData.videoQuality,
            path = task.getPath()
        )
        val download = DownloadJson(downloader, DownloadSettings.getSettings())
        val downloaderStr = Gson().toJson(download)

        val callback = DefaultJNICallback(task)
        val id = parser.download(downloaderStr, callback)
        task.setServerId(id)
    }

    /**
     * Each instance is bound to one task. As an inner class, it calls this dispatcher's
     * finishedAndRequeue and finishedAndRemove.
     */
    private inner class DefaultJNICallback(
        private val task: TaskInServer
    ) : JNICallback {
        /**
         * JNICallback declares no members, so callback is an ordinary method of this class rather
         * than an override.
         */
        @Throws(RemoteException::class)
        fun callback(json: String) {
            // If the JSON does not parse into a state, the task is not touched and nothing is
            // forwarded.
            val data = DownloadBridge.parseState(json) ?: return
            when (data) {
                is DownloadState.Finished -> {
                    // A null finishedV2, a null retCode or a negative retCode counts as a failure.
                    // For example, retCode -1 requeues the task as failed, while 0 removes and
                    // releases it.
                    if (data.finishedV2?.retCode == null || data.finishedV2.retCode < 0) {
                        finishedAndRequeue(task)
                        Logger.warn("Dispatcher callback: Failed: id:${task.getUrlId()}")
                    } else {
                        finishedAndRemove(task)
                    }
                }
                else -> {
                }
            }

            // The queue update runs before forwarding, so a finished state is sent only after the
            // task has left runningQueue. With no binder registered, the state is dropped without
            // a log.
            val cb = DownloadData(task.getUrlId(), data)
            val binder: IDownloadCallback? = DownloadBridge.getCallback()
            if (binder != null) {
                if (binder.asBinder().isBinderAlive) binder.onDownloadData(cb) else Logger.warn("callback: binder is dead")
            }
        }
    }
}
