/*
 * Schedules download tasks through a pending queue and a running queue, with at most parallelCount
 * of them started at once through the native ParserJNI layer. Every public method that touches the
 * queues holds queueLock, and most of them end by calling dispatchPending, which moves ready
 * pending tasks into the running queue until the limit is reached. A task's native pointer decides
 * how it starts: a task without a pointer gets a new native download with a callback, and one that
 * has a pointer is resubmitted through parser.resume. Pausing, failure and cancellation move tasks
 * back to pending or drop them.
 */
package unnamed

import com.google.gson.Gson
import com.obvinix.service.Cookies
import com.obvinix.service.DownloadJson
import com.obvinix.service.DownloaderById
import com.obvinix.service.DownloaderByQuality
import com.obvinix.service.ExternalInfo
import com.obvinix.service.HttpHeaderV2
import com.obvinix.service.ParserJNI
import com.obvinix.service.repo.TaskRepoServer
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class TaskDispatcher {

    private val parser = ParserJNI

    /**
     * Upper bound checked by startNextPending against runningCount. Raising it through
     * setParallelCount starts more tasks, but lowering it does not stop tasks that are already
     * running.
     */
    private var parallelCount = 3

    /**
     * Incremented when a task enters runningQueue and decremented on the paths that take tasks
     * out; this is the value compared with parallelCount.
     */
    private val runningCount = AtomicInteger(0)

    // lock required
    private val runningQueue = LinkedList<DownloadTask>()

    // lock required
    private val pendingQueue = LinkedList<DownloadTask>()

    /**
     * Guards both queues; dispatchPending and the start and submit helpers are reached only while
     * it is held.
     */
    private val queueLock = ReentrantLock()

    // enqueue 的所有任务都需要调度
    fun enqueue(element: DownloadTask) {
        queueLock.withLock {
            // Adding and then dispatching means a ready task can start on the caller's thread
            // before enqueue returns.
            pendingQueue.add(element)
            dispatchPending()
        }
    }

    fun findTask(id: Int): DownloadTask? {
        queueLock.withLock {
            // Running tasks are searched before pending ones; the result is null when neither
            // queue matches.
            runningQueue.find { it.tid == id }?.let { AppLogger.debug("contain: find in runningQueue"); return it }
            pendingQueue.find { it.tid == id }?.let { AppLogger.debug("contain: find in pendingQueue"); return it }
            return null
        }
    }

    // cancel a task by id, return true for success, false for not found
    fun cancel(id: Int): Boolean {
        queueLock.withLock {
            // A pending match is only removed from the queue; no native release or dispatch
            // follows.
            val pendingIter = pendingQueue.iterator()
            while (pendingIter.hasNext()) {
                val task = pendingIter.next()
                if (task.taskId != id) {
                    continue
                }
                pendingIter.remove()
                return true
            }
            val runningIter = runningQueue.iterator()
            while (runningIter.hasNext()) {
                val task = runningIter.next()
                if (task.taskId != id) {
                    continue
                }
                runningIter.remove()
                // A running match frees a slot, so the count drops and the next ready pending task
                // starts before the removed task is released natively.
                runningCount.decrementAndGet()
                dispatchPending()
                ParserJNI.release(task)
                return true
            }
            return false
        }
    }

    fun deleteTasks(ints: IntArray): ArrayList<DownloadTask> {
        val list = ArrayList<DownloadTask>()
        queueLock.withLock {
            val pendingIter = pendingQueue.iterator()
            var deletedCount = 0
            // 先删除未运行的任务
            while (pendingIter.hasNext()) {
                val task = pendingIter.next()
                // Both queues are scanned in full, so every task whose id is in ints is removed,
                // not just the first.
                if (!ints.contains(task.taskId)) {
                    continue
                }
                pendingIter.remove()
                list.add(task)
                deletedCount++
            }
            var isChanged = false
            val runningIter = runningQueue.iterator()
            while (runningIter.hasNext()) {
                val task = runningIter.next()
                if (!ints.contains(task.taskId)) {
                    continue
                }
                runningIter.remove()
                list.add(task)
                isChanged = true
                deletedCount++
                runningCount.decrementAndGet()
                ParserJNI.release(task)
            }
            // Only removals from the running queue free slots, so the dispatch is skipped when
            // none happened.
            if (isChanged) {
                dispatchPending() // 调度, 更新并发数
            }
            // Example: for ints of size 3 where only 2 tasks matched, a warning with delete:2,
            // array:3 is logged; duplicate ids in ints also make the counts differ.
            when (deletedCount) {
                ints.size -> AppLogger.debug("deleteBat: $deletedCount") // 全部删除
                else -> AppLogger.warn("deleteBat: delete:$deletedCount, array:${ints.size}") // 部分删除
            }
        }
        return list
    }

    fun dump() {
        queueLock.withLock {
            AppLogger.debug("dump: parallelCount=$parallelCount, runningCount=$runningCount, " +
                "runningQueue.size:${runningQueue.size}, " +
                "pendingQueue.size:${pendingQueue.size}, " +
                "runningQueue=$runningQueue, " +
                "pendingQueue=$pendingQueue"
            )
        }
    }

    fun onFailed(taskInServer: DownloadTask) {
        // The failed task leaves the running queue, is marked ended and goes to the back of the
        // pending queue, and then the freed slot is refilled.
        queueLock.withLock {
            AppLogger.error("Dispatcher.failed: ${taskInServer.taskId}")
            runningQueue.remove(taskInServer)
            runningCount.decrementAndGet()
            taskInServer.markEnded()
            pendingQueue.add(taskInServer)
            dispatchPending()
        }
    }

    fun onFinished(taskInServer: DownloadTask) {
        // The finished task leaves the running queue for good, and its slot goes to the next ready
        // pending task.
        queueLock.withLock {
            AppLogger.error("Dispatcher.finished: ${taskInServer.taskId}")
            runningQueue.remove(taskInServer)
            runningCount.decrementAndGet()
            dispatchPending()
        }
    }

    fun setParallelCount(count: Int) {
        queueLock.withLock {
            parallelCount = count
            dispatchPending()
        }
    }

    /**
     * @return true for success
     */
    fun pause(id: Int): Boolean {
        queueLock.withLock {
            // A running task is always stopped and moved back to pending; the state decides the
            // extra step: a native pause for isFailed, a ConvertEngine stop for isCompleted, and
            // nothing more for isPausing or any other state.
            runningQueue.find { it.taskId == id }?.let {
                AppLogger.debug("pause: hit $id")
                runningQueue.remove(it)
                when {
                    it.isFailed() -> {
                        it.stop()
                        ParserJNI.pause(it)
                    }
                    it.isCompleted() -> {
                        it.stop()
                        ConvertEngine.stop()
                    }
                    it.isPausing() -> {
                        it.stop()
                    }
                    else -> {
                        it.stop()
                        AppLogger.info("pause: unknown state:$it")
                    }
                }
                pendingQueue.add(it)
                runningCount.decrementAndGet()
                dispatchPending()
                return true
            }
            AppLogger.debug("pause: not in runningQueue. Queue:$runningQueue")
            pendingQueue.forEach {
                if (it.taskId == id) {
                    AppLogger.debug("pause: hit in pendingQueue, $it")
                    // A pending task is stopped only when isReady; a matching task in any other
                    // state lets the loop go on, and false follows if nothing else qualifies.
                    if (it.isReady()) {
                        it.stop()
                        return true
                    }
                }
            }
            AppLogger.debug("pause: not in pendingQueue. Queue:$pendingQueue")
            return false
        }
    }

    fun pauseAll() {
        queueLock.withLock {
            // Every task is stopped, and running ones also get a native pause when isFailed.
            pendingQueue.forEach {
                it.stop()
            }
            runningQueue.forEach {
                if (it.isFailed()) {
                    ParserJNI.pause(it)
                }
                it.stop()
                runningCount.decrementAndGet()
            }
            ConvertEngine.stop()
            // Running tasks are appended after the existing pending ones, and no dispatch follows,
            // so nothing restarts until a resume.
            pendingQueue.addAll(runningQueue)
            runningQueue.clear()
        }
    }

    // do not remove from runningQueue
    fun removeFromNative(taskInServer: DownloadTask) {
        // Frees the native side without touching either queue or runningCount and without taking
        // queueLock.
        ParserJNI.release(taskInServer)
    }

    // 创建 JNI 所需要的参数并提交下载任务
    private fun submitRequest(task: DownloadTask) {
        // Only IdDownloadTask and QualityDownloadTask are handled; any other type submits nothing.
        when (task) {
            is IdDownloadTask -> {
                submitByIdRequest(task)
            }
            is QualityDownloadTask -> {
                submitByQualityRequest(task)
            }

        }
    }

    private fun submitByIdRequest(x: IdDownloadTask) {

        // A task without a request is skipped, so nothing is resumed natively for it.
        val request = x.request ?: return

        val cookie = CookieHelper.buildCookie(request)

        // The header is sent only when a cookie could be built; otherwise the downloader gets
        // null.
        val header = if (cookie != null) HttpHeaderV2(cookie) else null

        val external = DownloaderById(request.url, request.customFormat, x.savePath, header)

        val container = DownloadJson(external, AppDirectories.logDir)

        // The options are serialized with Gson and handed to parser.resume together with the task.
        val jsonString = Gson().toJson(container)

        parser.resume(jsonString, x)

    }

    private fun submitByQualityRequest(y: QualityDownloadTask) {
        val request = y.request

        // Index 19 builds cookie-based options, ending ExternalInfo with 2 when parseCookies
        // returns a list (its first two entries are used) and with 1 and empty cookies otherwise;
        // every other index gets ExternalInfo(1). mediaType must be non-null in every branch.
        val external = when (request.index) {
            19 -> {
                val originCookie = CookieHelper.buildCookie(request)
                val list = CookieHelper.parseCookies(originCookie)
                if (list != null) {
                    DownloaderByQuality(
                        request.url,
                        request.mediaType!!,
                        request.audioQuality,
                        request.videoQuality,
                        y.savePath,
                        "false",
                        ExternalInfo(null, null, "", "", Cookies(list[0], list[1]), 2)
                    )
                } else DownloaderByQuality(
                    request.url,
                    request.mediaType!!,
                    request.audioQuality,
                    request.videoQuality,
                    y.savePath,
                    "false",
                    ExternalInfo(null, null, "", "", Cookies("", ""), 1)
                )
            }
            else -> {
                DownloaderByQuality(
                    request.url,
                    request.mediaType!!,
                    request.audioQuality,
                    request.videoQuality,
                    y.savePath,
                    null,
                    ExternalInfo(1)
                )
            }
        }

        val container = DownloadJson(external, AppDirectories.logDir)

        val jsonString = Gson().toJson(container)

        parser.resume(jsonString, y)

    }

    fun resume(id: Int): Boolean {
        queueLock.withLock {
            // Only a stopped pending task with this id is marked started and dispatched; a
            // matching task in another state lets the loop go on, and false follows if no match
            // qualifies.
            pendingQueue.forEach {
                if (it.taskId != id) {
                    return@forEach
                }
                AppLogger.error("resume: hit: $id, $it")
                when {
                    it.isStopped() -> {
                        it.markStarted()
                        dispatchPending()
                        return  true
                    }
                }
            }
            AppLogger.debug("resume: id not in queue. Q:$pendingQueue")
            return false
        }
    }

    // 启动所有任务
    fun resumeAll() {
        queueLock.withLock {
            // Every pending task is marked started whatever its state, and then one dispatch fills
            // the free slots.
            pendingQueue.forEach {
                it.markStarted()
            }
            dispatchPending()
        }
    }

    // 启动一部分任务
    fun resumeBatch(ints: IntArray) {
        queueLock.withLock {
            pendingQueue.forEach {
                if (ints.contains(it.state)) {
                    it.markStarted()
                }
            }
            // The dispatch runs once after all marks, even when nothing matched.
            dispatchPending()
        }
    }

    private fun startNextPending(): Boolean {
        AppLogger.debug("startNextPrepared: $runningCount")
        // Starts at most one task per call, the first isReady one in pending order. Tasks that are
        // neither ready nor running are logged and left in place. Returns false at the limit or
        // when none is ready, and that ends dispatchPending's loop.
        if (runningCount.get() < parallelCount) {
            val iter = pendingQueue.iterator()
            while (iter.hasNext()) {
                val thisIt = iter.next()
                if (thisIt.isReady()) {
                    iter.remove()
                    runningCount.incrementAndGet()
                    runningQueue.add(thisIt)
                    startTask(thisIt)
                    return true
                } else if (!thisIt.isRunning()) {
                    AppLogger.error("startNextPrepared: id:${thisIt.taskId}, state:${thisIt.state}")
                }
            }
        }
        return false
    }

    /**
     * Example: with parallelCount 3, runningCount 1 and four ready pending tasks, two start and
     * two stay pending.
     */
    private fun dispatchPending() {
        while (startNextPending());
    }

    private fun startTask(task: DownloadTask) {
        AppLogger.debug("startTask: $task")
        // The task is put into the state that pause and pauseAll test with isFailed before they
        // call ParserJNI.pause.
        task.markFailed()

        // A task that already holds a native pointer is resubmitted instead of getting a new
        // native download.
        if (task.pointer != null) {
            // 已经被 JNI 引用
            submitRequest(task)
            return
        }
        when (task) {
            is IdDownloadTask -> {
                startById(task)
            }
            is QualityDownloadTask -> {
                startByQuality(task)
            }
        }
    }

    private fun startById(x: IdDownloadTask) {
        val request = x.request

        val cookie = CookieHelper.buildCookie(request)

        val header = if (cookie != null) HttpHeaderV2(cookie) else null

        val external = DownloaderById(request.url, request.customFormat, x.savePath, header)

        val container = DownloadJson(external, AppDirectories.logDir)

        val jsonString = Gson().toJson(container)

        // DefaultJNICallback is built around this task and passed to parser.download, and the
        // returned pointer is stored so that a later startTask goes through submitRequest.
        val callback = TaskRepoServer.DefaultJNICallback(x)

        x.pointer = parser.download(jsonString, callback)

    }

    private fun startByQuality(y: QualityDownloadTask) {
        val request = y.request

        // Index 19 is handled as in submitByQualityRequest, index 1 gets ExternalInfo(1), and any
        // other index uses the constructor without the last two arguments.
        val external = when (request.index) {
            19 -> {
                val originCookie = CookieHelper.buildCookie(request)
                val list = CookieHelper.parseCookies(originCookie)
                if (list != null) {
                    DownloaderByQuality(
                        request.url,
                        request.mediaType!!,
                        request.audioQuality,
                        request.videoQuality,
                        y.savePath,
                        "false",
                        ExternalInfo(null, null, "", "", Cookies(list[0], list[1]), 2)
                    )
                } else DownloaderByQuality(
                    request.url,
                    request.mediaType!!,
                    request.audioQuality,
                    request.videoQuality,
                    y.savePath,
                    "false",
                    ExternalInfo(null, null, "", "", Cookies("", ""), 1)
                )
            }
            1 -> {
                DownloaderByQuality(
                    request.url,
                    request.mediaType!!,
                    request.audioQuality,
                    request.videoQuality,
                    y.savePath,
                    null,
                    ExternalInfo(1)
                )
            }
            else -> {
                DownloaderByQuality(
                    request.url,
                    request.mediaType!!,
                    request.audioQuality,
                    request.videoQuality,
                    y.savePath
                )
            }
        }
        val container = DownloadJson(external, AppDirectories.logDir)

        val jsonString = Gson().toJson(container)

        val callback = TaskRepoServer.DefaultJNICallback(y)

        // Storing the pointer sends a later start of this task through submitRequest instead of a
        // new download.
        y.pointer = parser.download(jsonString, callback)
    }

 }
