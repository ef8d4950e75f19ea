/*
 * Keeps the in-memory list of download tasks and relays work between the app and a bound download
 * service. Each add path builds a unique save path, stores a record through TaskRecorder, sends a
 * request through callDownload and, only when the service returns an id, adds a DownloadTask to
 * the list. init must run first: it stores the binder, restores unfinished database records as
 * tasks and registers a callback whose state reports change tasks in place. Changes are reported
 * as (event, value) pairs on progressFlow, which exists only between createProgressFlow and
 * clearProgressFlow.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.BestAudio
import com.obvinix.service.aidl.bean.DownloadData
import com.obvinix.service.aidl.bean.DownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequestByQuality
import com.obvinix.service.aidl.bean.DownloadState
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.aidl.bean.ResourceBaseV2
import com.obvinix.service.aidl.bean.ResourceJableV2
import com.obvinix.service.aidl.bean.ResourceV2
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.downloading.DownloadTask
import com.obvinix.videoconverter.parse.MediaAdapterPLV2
import com.obvinix.videoconverter.parse.MediaAdapterV2
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Process-wide singleton, so its task list, binder and stamp counter are shared by every caller
 * and by the service callback thread.
 */
object TaskRepo {

    /**
     * A copy-on-write list lets the callback and the IO coroutines iterate it while other threads
     * add or remove tasks, without locking.
     */
    private val tasks = CopyOnWriteArrayList<DownloadTask>()
    private val recorder = TaskRecorder()
    /**
     * Resolved when the object is first touched, so DownloaderApp.appContext must already be set
     * by then.
     */
    private val recordDao: ConvertRecordDao = DownloadRecordDB.getInstance(DownloaderApp.appContext).getTaskRecordDAO()

    /**
     * Null before init and after unbind; every service call goes through ?. and quietly yields
     * null in that case.
     */
    private var binder: IDownloadService? = null
    private var downloadCallback: ConvertCallback2? = null
    /**
     * Public read, private write; set only by createProgressFlow and clearProgressFlow, so every
     * emit here is skipped while it is null.
     */
    var progressFlow: MutableSharedFlow<Pair<Int, Int>>? = null
        private set

    /**
     * Linear scan that returns the first task whose id matches the service id, or null when none
     * does.
     */
    private fun findTask(taskId: Int): DownloadTask? {
        for (task in tasks) {
            if (taskId == task.id) {
                return task
            }
        }
        return null
    }

    /**
     * Last stamp handed out by buildSavePath; read and written only inside synchronized(this).
     */
    private var lastSaveStamp = 0L

    /**
     * The file name is the current time in milliseconds, moved forward when needed so no two
     * paths share it, plus the extension taken from the url.
     */
    fun buildSavePath(url: String): String {
        val ext = FileNames.extensionOf(url)
        val stamp = synchronized(this) {
            // If two calls fall in the same millisecond 1000, the first gets 1000 and the second
            // 1001, so names stay distinct even when the clock stands still or goes back.
            lastSaveStamp = maxOf(System.currentTimeMillis(), lastSaveStamp + 1)
            lastSaveStamp
        }
        return AppPaths.tempDownloadDir + "/" + stamp + ext
    }

    /**
     * Single-item audio path: the quality code comes from TaskRecord.getQualityCode(0) and the
     * conversion flag is always true in the request.
     */
    private fun addAudioRequest(taskId: Int, url: String, vp: ParseStep, v: ResourceV2) {
        val title = vp.title ?: "none"
        val thumbnail = vp.thumbnailUrl
        val savePath = buildSavePath(url)

        val format = v.getIdValue()
        val ty = TaskRecord.getQualityCode(0)
        val quality = v.quality
        // The record is written before the service is asked, so a record exists even when no id
        // comes back and no task is added.
        val recordId = recorder.addAudio(url, title, thumbnail, savePath, format, ty, quality?.toFloat())
        val req = DownloadRequest(recordId, true, taskId, url, savePath, true, quality, format)
        val id = callDownload(req)
        if(id != null) {
            val task = DownloadTask(id, recordId, thumbnail, title, type = 0)
            AppLogger.info("addAudio: $task")
            tasks.add(task)
            progressFlow?.tryEmit(0 to 0)
        }
    }

    /**
     * Batch audio path. A null quality becomes "128Kb/s" and "192" becomes "192Kb/s"; that suffix
     * later lets getUncompleted route the record to the audio branch.
     */
    private fun addAudioBaseRequest(taskId: Int, v: ResourceBaseV2, quality: String?, needConvert: Boolean) {
        val url = v.url
        val title = v.title ?: "none"
        val thumbnail = v.thumbnail
        val savePath = buildSavePath(url)

        val targetQuality = if(quality == null) "128Kb/s" else "${quality}Kb/s"
        // Without conversion the stored quality code is 0 instead of the TaskRecord code.
        val qualityCode = if(needConvert) TaskRecord.getQualityCode(0) else 0
        val recordId = recorder.addAudio(url, title, thumbnail, savePath, targetQuality, qualityCode, quality?.toFloat())
        // quality?.toInt() expects a plain number such as "192"; text like "192k" would throw
        // NumberFormatException.
        val req = DownloadRequestByQuality(recordId, true, taskId, url, savePath, needConvert, quality?.toInt(), "audio", targetQuality)
        val id = callDownload(req)
        if(id != null) {
            val task = DownloadTask(id, recordId, thumbnail, title, type = 0)
            AppLogger.info("addAudio: $task")
            tasks.add(task)
        }
    }

    /**
     * Single-item video path; when bestAudio is given, its id is joined to the video id with "+",
     * so ids "v1" and "a2" give "v1+a2" as the format sent and recorded.
     */
    private fun addVideoRequest(taskId: Int, url: String, vp: ParseStep, v: ResourceV2, bestAudio: BestAudio? = null) {
        val title = vp.title ?: "none"
        val thumbnail = vp.thumbnailUrl
        val savePath = buildSavePath(url)

        val formatId = bestAudio?.let { "${v.getIdValue()}+${bestAudio.id}" } ?: v.getIdValue()
        val recordId = recorder.addVideo(url, title, thumbnail, savePath, formatId)
        val req = DownloadRequest(recordId, true, taskId, url, savePath, false, null, formatId)
        val id = callDownload(req)
        if(id != null) {
            val task = DownloadTask(id, recordId, thumbnail, title, type = 1)
            AppLogger.info("addVideo: $task")
            tasks.add(task)
            progressFlow?.tryEmit(0 to 0)
        }
    }

    /**
     * Batch video path; quality "720" is stored as "120Kb/s||||720P", the shape that
     * getUncompleted splits on "||||" to rebuild the request.
     */
    private fun addVideoBaseRequest(taskId: Int, v: ResourceBaseV2, quality: String) {
        val url = v.url
        val title = v.title ?: "none"
        val thumbnail = v.thumbnail
        val savePath = buildSavePath(url)

        val formatId = "120Kb/s||||${quality}P"
        val recordId = recorder.addVideo(url, title, thumbnail, savePath, formatId)
        val req = DownloadRequestByQuality(recordId, true, taskId, url, savePath, false, null, "video", "120Kb/s", "${quality}P")
        val id = callDownload(req)
        if(id != null) {
            val task = DownloadTask(id, recordId, thumbnail, title, type = 1)
            tasks.add(task)
        }
    }

    /**
     * Sends the request to the matching service method and returns its id. It returns null when no
     * binder is bound or the request is of any other type, and callers then add no task.
     */
    fun callDownload(req: AbstractDownloadRequest): Int? {
        AppLogger.debug("callDownload: $req")
        val id = when(req) {
            is DownloadRequestByQuality -> binder?.startDownloadByQuality(req)
            is DownloadRequest -> binder?.startDownload(req)
            else -> null
        }
        if(id == null) {
            AppLogger.warn("callDownload: id is null")
        }
        return id
    }

    /**
     * Rebuilds tasks from the database; the resume flag decides both the request flag and the
     * local state (200 when resuming, 601 otherwise).
     */
    private suspend fun getUncompleted(resume: Boolean) {
        withContext(Dispatchers.IO) {
            // Polls once a second until migration ends, so no records are read from a database
            // that is still changing.
            while(DownloadRecordDB.isMigrating()) {
                delay(1000L)
                AppLogger.info("getUncompleted: migrating")
            }
            val state = if(resume) 200 else 601
            AppLogger.info("getUncompleted: $resume")
            val group = recordDao.getRecordGroups()
            for (recordGroup in group) {
                val recordList = recordGroup.items
                val record = recordGroup.record
                // Groups with no items are logged and skipped, since the quality string is taken
                // from the first item.
                if(recordList.isEmpty()) {
                    AppLogger.warn("recordList.isEmpty: $record")
                    continue
                }
                val selectedRecord = recordList[0]
                // Both the first item's quality and the record's tempPath are required; a null in
                // either throws and ends the restore.
                selectedRecord.quality!!
                val savePath = record.tempPath!!
                val siteIndex = UrlMatcher.instance.findSiteIndex(record.url)

                // Three shapes of quality string pick the request: "A||||B" becomes a
                // video-by-quality request with A and B, a string ending in "Kb/s" becomes an
                // audio-by-quality request, and anything else is sent as a plain format id.
                val taskId = if(selectedRecord.quality!!.contains("||||")) {
                    val ss = selectedRecord.quality!!.split("||||")
                    if(ss.size < 2) {
                        AppLogger.error("ss.size < 2")
                    }
                    // With no "||||" separator the first branch is not taken, so this line only
                    // runs when split gives at least two parts.
                    val request = DownloadRequestByQuality(record.tid, resume, siteIndex, record.url, savePath, record.needConvertAudio, null, "video", ss[0], ss[1])
                    AppLogger.info("getUncompleted: ByQuality:$request")
                    binder?.startDownloadByQuality(request)
                }
                else if(selectedRecord.quality!!.endsWith("Kb/s")) {
                    val request = DownloadRequestByQuality(record.tid, resume, siteIndex, record.url, savePath, record.needConvertAudio, record.customFormat?.toInt(), "audio", selectedRecord.quality, null)
                    binder?.startDownloadByQuality(request)
                }
                else {
                    val request = DownloadRequest(record.tid, resume, siteIndex, record.url, savePath, record.needConvertAudio, record.customFormat?.toInt(), selectedRecord.quality!!)
                    binder?.startDownload(request)
                }

                // A null id ends the whole restore: later groups are not read and the final emit
                // is skipped.
                if(taskId == null) {
                    AppLogger.warn("getUncompleted: id is null, binder:$binder")
                    return@withContext
                }
                // Restored tasks are all created with type 1, whatever branch started them.
                val task = DownloadTask(taskId, record.tid, record.thumbnail, record.title, state = state, type = 1)
                AppLogger.info("getUncompleted: $task")
                tasks.add(task)
            }
            progressFlow?.tryEmit(0 to 0)
        }
    }

    /**
     * The binder is stored before setTaskCount and readDataFromDb because both reach the service
     * through it.
     */
    fun init(context: Context, binder: IDownloadService) {
        this.binder = binder
        // Reads "taskCount" from the "settings" preferences, defaulting to 3.
        setTaskCount(context.getSharedPreferences("settings", 0).getInt("taskCount", 3))
        readDataFromDb(context)

        // Runs on the service callback thread and updates the matching task in place; reports for
        // unknown ids are logged and dropped.
        downloadCallback = object: ConvertCallback2.Stub() {
            override fun onDownloadState(data: DownloadData?) {
                "downloadState: $data"
                data ?: return
                val task = findTask(data.id)
                if(task == null) {
                    AppLogger.warn("task is null, ${data.id}")
                    return
                }

                val currState = data.downloadState
                when(currState) {
                    DownloadState.Parsing -> {
                        // Parsing, Selected and Downloading reports are ignored while the task is
                        // paused, so a late report cannot override a pause; Converting, Failed and
                        // Pause are applied in any case.
                        if(task.isPaused) {
                            return
                        }
                        task.state = 300
                        progressFlow?.tryEmit(1 to task.id)
                    }
                    is DownloadState.Selected -> {
                        if(task.isPaused) {
                            return
                        }
                        task.state = 500
                        recorder.updateSelected(task, currState.selected)
                    }
                    is DownloadState.Downloading -> {
                        if(task.isPaused) {
                            return
                        }
                        // A report with both values exactly 0 is dropped; nulls fail the equality
                        // check, pass through and are stored as 0.
                        if(currState.progress == 0 && currState.timeRemaining == 0) {
                            return
                        }
                        task.state = 500
                        task.progress = currState.progress ?: 0
                        task.timeRemaining = currState.timeRemaining ?: 0
                        progressFlow?.tryEmit(1 to task.id)
                    }
                    DownloadState.Converting -> {
                        task.state = 511
                        // Conversion shows as 99 percent, which keeps the bar short of complete
                        // until Finished removes the task.
                        task.progress = 99
                        progressFlow?.tryEmit(1 to task.id)
                    }
                    is DownloadState.Failed -> {
                        task.state = 700
                        // Failure is emitted as event 5 rather than the usual 1, with the task id
                        // as value.
                        progressFlow?.tryEmit(5 to task.id)
                    }
                    DownloadState.Pause -> {
                        task.state = 601
                        progressFlow?.tryEmit(1 to task.id)
                    }
                    is DownloadState.Finished -> {
                        // Finished tasks leave the list at once, with event 3 and a downloaded
                        // broadcast.
                        removeTask(task)
                    }
                }
            }
        }
        binder.registerCallback(downloadCallback)
    }

    fun initRecorder(context: Context) {
        recorder.initialize(context)
    }

    /**
     * Forwards the count to the service through cancelTask; does nothing while no binder is bound.
     */
    fun setTaskCount(count: Int) {
        binder?.cancelTask(count)
    }

    /**
     * Returns how many selected tasks were found; the service is told about them before they are
     * dropped from the local list.
     */
    suspend fun deleteBatch(): Int = withContext(Dispatchers.IO) {
        val delete = ArrayList<DownloadTask>()
        for (task in tasks) {
            if(task.isSelected) {
                AppLogger.info("deleteBat task:$task")
                delete.add(task)
            }
        }

        // With nothing selected, the service is not called and 0 is returned.
        if(delete.size == 0) {
            AppLogger.warn("deleteBat delete == 0")
        }
        else {
            AppLogger.info("deleteBat delete.len ${delete.size}")
            binder?.removeTasks(delete.map { it.id }.toIntArray())
            tasks.removeIf { delete.contains(it) }
        }
        delete.size
    }

    /**
     * Starts one request per checked row of the playlist and returns false, starting nothing, when
     * the recorder refuses the count.
     */
    suspend fun downloadBatch(context: Context, taskId: Int, up: ParseResultPL, plv: MediaAdapterPLV2): Boolean = withContext(Dispatchers.IO) {
        val ui = MediaSelectionSettings.STORE
        val type = ui.getTypes(taskId)[ui.getTypeSelect(taskId)]
        var quality: String? = ui.getQualityLabel(taskId)

        var checkedCount = 0
        // getVideoItems must be non-null, and the checked flags are read by the same indices, so
        // they must be at least as long.
        val resources = up.getVideoItems()!!
        for (index in resources.indices) {
            if(plv.getCheckedFlags()[index]) {
                checkedCount += 1
            }
        }

        AppLogger.info("downloadBat type: $type, quality: $quality, count: $checkedCount")
        // Type "original" means download as-is: no conversion, and the request kind is "audio".
        val needConvert = type != "original"
        val convertFormat = if(type == "original") "audio" else type
        // A quality label of "original" is sent as null, so the audio path falls back to
        // "128Kb/s".
        if(quality == "original") {
            quality = null
        }

        if(!recorder.canStart(context, checkedCount)) {
            return@withContext false
        }
        else {
            LocalBroadcastManager.getInstance(DownloaderApp.appContext).sendBroadcast(Intent(
                "android.action.downloading_task"
            ))
        }

        // The video branch requires a non-null quality, that is, a label other than "original".
        if(convertFormat == "video") {
            for (index in resources.indices) {
                if(plv.getCheckedFlags()[index]) {
                    val res = resources[index]
                    addVideoBaseRequest(taskId, res, quality!!)
                }
            }
        }
        else {
            for (index in resources.indices) {
                if(plv.getCheckedFlags()[index]) {
                    val res = resources[index]
                    addAudioBaseRequest(taskId, res, quality, needConvert)
                }
            }
        }
        // A single list-changed emit covers the whole batch.
        progressFlow?.tryEmit(0 to 0)
        true
    }

    /**
     * Starts every checked video of the parsed item, each as a base request built from the item's
     * title, duration and thumbnail plus that resource's url and quality.
     */
    suspend fun downloadSingle(context: Context, taskId: Int, url: String, parsed: ParseResultJable, videoAdapter: MediaAdapterV2?): Boolean = withContext(Dispatchers.IO) {
        val canStart = recorder.canStart(context, 1)
        if(!canStart) {
            return@withContext false
        }
        else {
            LocalBroadcastManager.getInstance(DownloaderApp.appContext).sendBroadcast(Intent("android.action.downloading_task"))
        }

        if(videoAdapter != null) {
            for (index in 0 until videoAdapter.itemCount) {
                if(videoAdapter.getCheckedFlags()[index]) {
                    // Each item of parsed.video must be a ResourceJableV2, or the cast throws.
                    val resource = parsed.video[index] as ResourceJableV2
                    val v = ResourceBaseV2(parsed.title, "", parsed.getDuration()?.toInt(), parsed.thumbnailUrl, resource.url)
                    addVideoBaseRequest(4, v, resource.quality.toString())
                }
            }
            progressFlow?.tryEmit(0 to 0)
        }
        true
    }

    /**
     * Starts at most one download: the first checked video wins, and audio rows are read only when
     * no video is checked.
     */
    suspend fun downloadSingleWithAudio(context: Context, taskId: Int, url: String, parsed: ParseResultSingleV2, videoAdapter: MediaAdapterV2?, audioAdapter: MediaAdapterV2?): Boolean = withContext(Dispatchers.IO) {
        val canStart = recorder.canStart(context, 1)
        if(!canStart) {
            return@withContext false
        }
        else {
            LocalBroadcastManager.getInstance(DownloaderApp.appContext).sendBroadcast(Intent("android.action.downloading_task"))
        }

        val videos = parsed.videoList!!
        val audios = parsed.audioList!!
        if(videoAdapter != null) {
            for (index in 0 until videoAdapter.itemCount) {
                if(videoAdapter.getCheckedFlags()[index]) {
                    "downloadSingle: hit \$${videos[index]}"
                    // Videos with typeInternal 2 are paired with getBestAudio, which must then be
                    // non-null.
                    if(videos[index].typeInternal == 2) {
                        addVideoRequest(taskId, url, parsed, videos[index], parsed.getBestAudio()!!)
                    } else {
                        addVideoRequest(taskId, url, parsed, videos[index])
                    }
                    return@withContext true
                }
            }
        }

        if(audioAdapter != null) {
            for (index in 0 until audioAdapter.itemCount) {
                if(audioAdapter.getCheckedFlags()[index]) {
                    addAudioRequest(taskId, url, parsed, audios[index])
                    return@withContext true
                }
            }
        }
        true
    }

    /**
     * Drops only the local list; the service is not told.
     */
    fun clearTasks() {
        tasks.clear()
        progressFlow?.tryEmit(0 to 0)
    }

    /**
     * Emits event 3 with the id and sends the downloaded broadcast even when the task was not in
     * the list.
     */
    fun removeTask(task: DownloadTask) {
        tasks.remove(task)
        progressFlow?.tryEmit(3 to task.id)
        LocalBroadcastManager.getInstance(DownloaderApp.appContext).sendBroadcast(
            Intent("android.action.downloaded_task"))
    }

    /**
     * Sets state 200 before asking the service through isPaused; with no binder it returns false
     * and the state stays 200.
     */
    suspend fun resume(task: DownloadTask): Boolean {
        return withContext(Dispatchers.IO) {
            task.state = 200
            AppLogger.debug("resume:${task.id}")
            val result = binder?.isPaused(task.id)
            if(result == null) {
                AppLogger.warn("resume: result is null, binder:$binder")
                return@withContext false
            }
            else if(!result) {
                AppLogger.warn("resume fail:$task")
            }
            result
        }
    }

    /**
     * Sets state 601 before asking the service through isDownloading; with no binder it returns
     * false and the state stays 601.
     */
    suspend fun pause(task: DownloadTask): Boolean {
        return withContext(Dispatchers.IO) {
            task.state = 601
            AppLogger.debug("pause:${task.id}")
            val result = binder?.isDownloading(task.id)
            if(result == null) {
                AppLogger.warn("pause: result is null, binder:$binder")
                return@withContext false
            }
            else if(!result) {
                AppLogger.warn("pause fail:$task")
            }
            result
        }
    }

    /**
     * Only paused tasks are set to 200 locally, then event 2 with value 0 is emitted before the
     * service call.
     */
    suspend fun resumeAll() {
        withContext(Dispatchers.IO) {
            AppLogger.debug("resumeAll:")
            for (task in tasks) {
                if(task.isPaused) {
                    task.state = 200
                }
            }
            progressFlow?.tryEmit(2 to 0)
            binder?.resumeAll()
        }
    }

    /**
     * Every task is set to 601 regardless of its current state, and event 2 carries the task
     * count.
     */
    suspend fun pauseAll() {
        withContext(Dispatchers.IO) {
            AppLogger.debug("pauseAll:")
            for (task in tasks) {
                task.state = 601
            }
            progressFlow?.tryEmit(2 to tasks.size)
            binder?.pauseAll()
        }
    }

    /**
     * Moves tasks in state 700 (the state the Failed callback sets) to 200; size goes down by one
     * per match, so two such tasks emit 2 to -2.
     */
    suspend fun resumeSpecState() {
        withContext(Dispatchers.IO) {
            val state = 700
            var size = 0
            for (task in tasks) {
                if(task.state == state) {
                    size -= 1
                    task.state = 200
                }
            }

            progressFlow?.tryEmit(2 to size)
            AppLogger.debug("resumeSpecState: $size")
            val ids = intArrayOf(state)
            binder?.cancelTasks(ids)
        }
    }

    fun createProgressFlow(): MutableSharedFlow<Pair<Int, Int>> {
        // No replay and a 64-slot buffer: with no collector an emit is simply lost, and when the
        // buffer is full tryEmit returns false and drops the pair.
        val filter = MutableSharedFlow<Pair<Int, Int>>(0, 64)
        progressFlow = filter
        return filter
    }

    fun clearProgressFlow() {
        progressFlow = null
    }

    /**
     * Returns the live list itself, so callers see later changes and anything they change changes
     * the repository.
     */
    fun allTasks(): CopyOnWriteArrayList<DownloadTask> {
        return tasks
    }

    /**
     * Unregisters before clearing the binder, because the unregister call needs it.
     */
    fun unbind() {
        binder?.unregisterCallback(downloadCallback)
        binder = null
    }

    fun readDataFromDb(context: Context) {
        // Runs in a new scope with its own Job and no dispatcher, so nothing outside cancels it;
        // getUncompleted itself moves onto IO.
        CoroutineScope(Job()).launch {
            val resume = SettingsPrefs.isAutomaticallyResume(context)
            getUncompleted(resume)
        }
    }
}
