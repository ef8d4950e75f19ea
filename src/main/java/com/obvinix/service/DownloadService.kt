/*
 * Runs a bindable Android service that hands clients a binder whose calls are logged and forwarded
 * to a task repository, a parse bridge and a conversion controller. Creation or a start command
 * runs one-time setup that initialises native parsing, starts the process-wide socket server
 * thread and loads settings. Each bind promotes the service to the foreground and clears
 * conversion temp files in the background. Removing the app task stops conversion and drops the
 * notification, while the shutdown call posts a delayed teardown that interrupts the socket thread
 * and exits the whole process.
 */
package com.obvinix.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import com.obvinix.convert.bean.VideoConvertIndexRequest
import com.obvinix.service.aidl.bean.DownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequestByQuality
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.service.repo.TaskRepoServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker2
import unnamed.AppLogger
import unnamed.ConvertCallback
import unnamed.ConvertCallback2
import unnamed.ConvertController
import unnamed.FfmpegSocketServer
import unnamed.ForegroundChecker
import unnamed.IDownloadService
import unnamed.NotificationHelper
import unnamed.ParseBridge
import unnamed.SettingsStore
import kotlin.system.exitProcess

class DownloadService : Service() {
    /**
     * Guards initService so that onCreate and onStartCommand, which both call it, run setup once
     * per service instance.
     */
    var initialized = false

    /**
     * taskRepo and parser refer to objects, so every service instance shares their state; only
     * convertManager is created per instance.
     */
    private val taskRepo = TaskRepoServer
    private val parser = ParseBridge
    private val convertManager = ConvertController()

    /**
     * Binder handed to every client by onBind; each override forwards to the repository, the
     * parser, the conversion controller or a service helper.
     */
    private val stub = object : IDownloadService.Stub() {
        override fun startDownloadByQuality(dr: DownloadRequestByQuality?): Int {
            AppLogger.debug("downloadByQuality: $dr")
            // A null request throws NullPointerException from the !! operator rather than
            // returning an id.
            return taskRepo.addTaskByQuality(dr!!)
        }

        override fun isCompleted(id: Int): Boolean {
            AppLogger.debug("delete: $id")
            return taskRepo.isTaskDownloading(id)
        }

        override fun removeTasks(ids: IntArray) {
            AppLogger.debug("deleteBat: ${ids.contentToString()}")
            taskRepo.deleteTasks(ids)
        }

        override fun unregisterCallback(callback: ConvertCallback2?) {
            AppLogger.info("unregisterCallback: $callback")
            // The argument is not used; the repository's callback is cleared whatever callback is
            // passed.
            taskRepo.removeCallback()
        }

        override fun submitConvertTasks(tasks: Array<out VideoConvertIndexRequest>) {
            AppLogger.debug("convert: ${tasks.contentToString()}")
            // The spread copies the Array<out ...> parameter into a new
            // Array<VideoConvertIndexRequest> for convert.
            convertManager.convert(this@DownloadService, arrayOf(*tasks))
        }

        override fun startDownload(request: DownloadRequest?): Int {
            AppLogger.debug("download: $request")
            return taskRepo.addTask(request!!)
        }

        override fun registerCallback(callback: ConvertCallback2?) {
            // A null callback is only logged and leaves any earlier callback registered.
            if (callback != null) {
                taskRepo.setCallback(callback)
            } else {
                AppLogger.error("registerCallback: messenger is null")
            }
        }

        override fun setFlags(flags: BooleanArray) {
            AppLogger.debug("updateAccountInfo: ${flags.contentToString()}")
            AnalyticsTracker2.updateAccountInfo(flags)
        }

        override fun submitUrl(url: String): Int {
            return parser.parseJson(url)
        }

        override fun reset() {
            // Re-runs the foreground promotion, which also resets the controller's stopped state.
            promoteToForeground()
        }

        override fun hideNotification() {
            stopForegroundNotification()
        }

        override fun isPaused(downloaderId: Int): Boolean {
            AppLogger.debug("resume: $downloaderId")
            return taskRepo.isTaskActive(downloaderId)
        }

        override fun isDownloading(downloaderId: Int): Boolean {
            AppLogger.debug("pause: $downloaderId, ${Thread.currentThread()}")
            return taskRepo.containsTask(downloaderId)
        }

        override fun unregisterStatusCallback(callback: ConvertCallback?) {
            AppLogger.info("unregisterConvertCallback: $callback")
            convertManager.removeCallback()
        }

        override fun resumeAll() {
            AppLogger.debug("resumeAll")
            taskRepo.resumeAll()
        }

        override fun cancelTasks(ids: IntArray) {
            AppLogger.debug("resumeSpecState: ${ids.contentToString()}")
            taskRepo.resumeTasks(ids)
        }

        override fun pauseAll() {
            AppLogger.debug("pauseAll")
            taskRepo.pauseAll()
        }

        override fun shutdown() {
            // Returns at once; the actual teardown runs a second later on the main thread.
            scheduleStopSelf()
        }

        override fun cancelTask(taskId: Int) {
            AppLogger.debug("modifyParallelCount: $taskId")
            // The id argument is handed on unchanged as the parallel-count value.
            taskRepo.setParallelCount(taskId)
        }

        override fun registerStatusCallback(callback: ConvertCallback?) {
            AppLogger.info("registerConvertCallback: $callback")
            // Unlike registerCallback, null is stored as-is and replaces any current callback.
            convertManager.callback = callback
        }

        override fun parseVideo(req: ParseRequest?): ParseResultV2? {
            // Logs the pid and whether the call runs on the main looper thread, since binder calls
            // can arrive on other threads.
            AppLogger.debug("parseAddress req: $req, ${Process.myPid()}, is main:${Thread.currentThread() == Looper.getMainLooper().thread} ${Thread.currentThread()}")

            // Both a null request and a null parse result come back to the caller as null.
            if (req == null) {
                AppLogger.error("DownloadService parseAddress: request is null")
                return null
            } else {
                val result = parser.parseAddress(req)
                if (result == null) {
                    AppLogger.verbose("DownloadService parseAddress: result is null")
                    return null
                } else {
                    AppLogger.info("DownloadService parseAddress: ${result.type}, ${result.cacheFileName}")
                    return result
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppLogger.debug("onCreate: service $this")
        initService()
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        AppLogger.warn("onRebind: $this")
    }

    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        AppLogger.warn("onTimeout: $this")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppLogger.warn("onLowMemory: $this")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AppLogger.warn("onTrimMemory: $this")
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppLogger.warn("onTaskRemoved: $this")
        // Conversion is stopped before its temp files are cleared, and the cleanup runs on
        // Dispatchers.IO off the main thread.
        convertManager.stopConvert()
        stopForegroundNotification()
        // A fresh scope that is not kept, so nothing here cancels the cleanup once it starts.
        val scope = CoroutineScope(SupervisorJob())
        scope.launch(Dispatchers.IO) {
            convertManager.clearTempFiles()
        }
    }

    private fun bindInit() {
        // Runs on every bind, including later ones, re-promoting to foreground and letting
        // conversion run again after an earlier stopConvert.
        promoteToForeground()
        convertManager.resetStopped()
        val scope = CoroutineScope(SupervisorJob())
        scope.launch(Dispatchers.IO) {
            convertManager.clearTempFiles()
        }
    }

    private fun startWorker() {
        // Thread.start may run only once; the NEW check skips it when the shared thread was
        // already started, so a later service instance in the same process does not throw
        // IllegalThreadStateException.
        if (ffmpegSocketServer.state == Thread.State.NEW) ffmpegSocketServer.start()
    }

    private fun promoteToForeground() {
        val notificationHelper = NotificationHelper()
        AppLogger.debug("foreground: $this")
        convertManager.resetStopped()
        val brand = Build.BRAND
        // On Samsung devices running API 34 or later, foreground is entered only when
        // ForegroundChecker reports the app in the foreground; in every other case startForeground
        // runs unconditionally with the same notification id.
        if (brand.equals("Samsung", ignoreCase = true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
                val hasForegroundWorker = ForegroundChecker.isAppInForeground(this@DownloadService)
                if (hasForegroundWorker) {
                    startForeground(
                        123456,
                        notificationHelper.buildNotification(this@DownloadService)
                    )
                }
            } else {
                startForeground(
                    123456,
                    notificationHelper.buildNotification(this@DownloadService)
                )
            }
        } else {
            startForeground(
                123456,
                notificationHelper.buildNotification(this@DownloadService)
            )
        }
    }

    private fun stopForegroundNotification() {
        AppLogger.debug("stopForeground: $this")
        // STOP_FOREGROUND_REMOVE both leaves the foreground state and removes the notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    private fun initService() {
        AppLogger.debug("initService: ${Process.myPid()}, $initialized")
        if (initialized) return
        initialized = true
        // Order: native parser init, then the shared socket thread, then settings with the
        // application context.
        ParserJNI.init(this@DownloadService)
        startWorker()
        SettingsStore.init(application)
    }

    private fun scheduleStopSelf() {
        AppLogger.debug("stopMyService:")
        val service = this@DownloadService
        // Posting with a delay lets the shutdown binder call return before the process is torn
        // down on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            AppLogger.debug("stopMyService: stopping")
            ffmpegSocketServer.interrupt()
            service.stopForegroundNotification()
            service.stopSelf()
            // Ends the whole process, so every other component and thread in it stops too.
            exitProcess(0)
        }, 1000L) // 1000ms = 1s
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppLogger.debug("onUnbind: $intent")
        // The default super result is false, so the system will not call onRebind for later binds.
        return super.onUnbind(intent)
    }

    override fun onBind(intent: Intent): IBinder {
        AppLogger.debug("onBind: $intent")
        // Every bind, not only the first, runs bindInit before the shared stub is returned.
        bindInit()
        return stub
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The super result is only logged; returning START_NOT_STICKY means the system will not
        // recreate the service after killing it unless new start intents are pending.
        val result = super.onStartCommand(intent, flags, startId)
        AppLogger.debug("onStartCommand: service $result, $flags, $startId, $this")

        initService()

        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.warn("onDestroy: $this")
    }

    companion object {
        /**
         * Started once per process from initService, so a recreated service keeps the running one,
         * and interrupted just before the process exits.
         */
        private val ffmpegSocketServer = FfmpegSocketServer()
    }
}
