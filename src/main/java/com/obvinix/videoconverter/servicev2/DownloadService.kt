/*
 * Runs the download and parse engine as a service and exposes it through the IDownloadService
 * binder, whose calls are logged and passed to the DownloadManager or ParseManager singletons.
 * onStartCommand initialises the native parser, posts the foreground notification and starts the
 * worker thread; binding alone returns the binder without doing any of this. Clients register an
 * IDownloadCallback to receive events. Unregistering releases the downloader and stops the
 * service, and onDestroy then ends the whole process.
 */
package com.obvinix.videoconverter.servicev2

import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Process

import androidx.lifecycle.LifecycleService

import com.obvinix.download.aidl.bean.DownloadRequest
import com.obvinix.download.aidl.bean.DownloadRequestByQuality
import com.obvinix.download.aidl.bean.ParseRequest
import com.obvinix.download.aidl.bean.ParseResultV2
import com.video.download.ParserJNI

import kotlin.system.exitProcess

import unnamed.ForegroundChecker as AppStateUtils
import unnamed.DevInfo
import unnamed.DownloadManager
import unnamed.IDownloadCallback
import unnamed.IDownloadService
import unnamed.LogUtil
import unnamed.NotificationHelper
import unnamed.ParseManager
import unnamed.WorkerThread

class DownloadService : LifecycleService() {

    private val downloader = DownloadManager
    private val parser = ParseManager

    private val binder = object : IDownloadService.Stub() {

        override fun parseJson(json: String): Int {
            return parser.parseJson(json)
        }

        // Null requests are handled in two ways: download and downloadByQuality throw through !!,
        // while parseAddress and registerCallback log and return.
        override fun download(request: DownloadRequest?): Int {
            LogUtil.d("download: $request")
            return downloader.download(request!!)
        }

        override fun resume(taskId: Int): Boolean {
            LogUtil.d("resume: $taskId")
            return downloader.resume(taskId)
        }

        override fun pause(taskId: Int): Boolean {
            LogUtil.d("pause: $taskId, ${Thread.currentThread()}")
            return downloader.pause(taskId)
        }

        override fun pauseAll() {
            LogUtil.d("pauseAll")
            downloader.pauseAll()
        }

        override fun resumeAll() {
            LogUtil.d("resumeAll")
            downloader.resumeAll()
        }

        override fun delete(taskId: Int): Boolean {
            LogUtil.d("delete: $taskId")
            return downloader.delete(taskId)
        }

        override fun deleteBat(taskIds: IntArray) {
            LogUtil.d("deleteBat: ${taskIds.contentToString()}")
            downloader.deleteBatch(taskIds)
        }

        override fun modifyParallelCount(availableThreadCount: Int) {
            LogUtil.d("modifyParallelCount: $availableThreadCount")
            downloader.modifyParallelCount(availableThreadCount)
        }

        override fun resumeSpecState(currentState: IntArray) {
            LogUtil.d("resumeSpecState: ${currentState.contentToString()}")
            downloader.resumeSpecState(currentState)
        }

        // Null is returned both for a null request and when the parser gives no result; only the
        // log level tells the two cases apart.
        override fun parseAddress(request: ParseRequest?): ParseResultV2? {
            LogUtil.d("parseAddress req: $request, ${Process.myPid()}, is main:${Thread.currentThread() == Looper.getMainLooper().thread} ${Thread.currentThread()}")
            if (request == null) {
                LogUtil.e("DownloadService parseAddress: request is null")
                return null
            }
            val result = parser.parseAddress(request)
            if (result == null) {
                LogUtil.w("DownloadService parseAddress: result is null")
                return null
            }
            LogUtil.i("DownloadService parseAddress: ${result.c()}, ${result.a()}")
            return result
        }

        override fun downloadByQuality(data: DownloadRequestByQuality?): Int {
            LogUtil.d("downloadByQuality: $data")
            return downloader.downloadByQuality(data!!)
        }

        override fun registerCallback(callback: IDownloadCallback?) {
            // A null callback is only logged, so nothing is registered and the caller gets no
            // error.
            if (callback != null) {
                downloader.registerCallback(callback)
            } else {
                LogUtil.e("registerCallback: messenger is null")
            }
        }

        // The callback argument is only logged; the call ends the service through shutdown, which
        // releases the downloader.
        override fun unregisterCallback(callback: IDownloadCallback?) {
            LogUtil.i("unregisterCallback: $callback")
            shutdown()
        }
    }

    /**
     * super.onBind keeps LifecycleService's lifecycle events in step, and every client receives
     * the same binder instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        LogUtil.d("onBind: ")
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This setup runs on every start command, so each repeated start initialises the parser
        // again, posts the notification again and starts another WorkerThread.
        val res = super.onStartCommand(intent, flags, startId)
        ParserJNI.initial(this)
        startForegroundNotification()
        startWorker()
        return res
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("onDestroy: MyService")
        // Ends the whole process once the service is destroyed, which also takes down any other
        // component running in it.
        exitProcess(0)
    }

    private fun startWorker() {
        WorkerThread().start()
    }

    /**
     * 以前台服务方式启动；三星 Android 14 及以上仅在应用处于前台时启动
     */
    private fun startForegroundNotification() {
        val manager = NotificationHelper()
        // The brand check ignores case; on any other device, or below that Android version, the
        // notification is always posted.
        if (Build.BRAND.equals("Samsung", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // If the app is not in the foreground, nothing is posted and the service is not
            // promoted to the foreground.
            if (AppStateUtils.isAppInForeground(this)) {
                DevInfo.put("DEV_isAppInForeground", "true")
                startForeground(123456, manager.createNotification(this))
            }
        } else {
            startForeground(123456, manager.createNotification(this))
        }
    }

    /**
     * 释放下载器并停止服务
     */
    private fun shutdown() {
        // The downloader is released before stopSelf, so its work is torn down before onDestroy
        // exits the process.
        downloader.release()
        stopSelf()
    }

    /**
     * This only logs: removing the app's task does not stop the service here.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        LogUtil.d("onTaskRemoved")
    }

    companion object
}
