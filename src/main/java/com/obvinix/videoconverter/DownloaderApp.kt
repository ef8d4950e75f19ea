/*
 * Ties the app process's lifecycle to a bound download service. onStart2 fills the companion
 * references, starts background setup and registers this object as a process lifecycle observer.
 * Each time the process comes to the foreground, onStart either resets the service it already
 * holds or starts and binds it. The ServiceConnection hands the binder interface to ParserHolder,
 * ResourceManager and TaskRepo, and on disconnect clears them and binds again. The companion's
 * instance and app are lateinit, so they must not be read before onStart2 has run.
 */
package com.obvinix.videoconverter

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obvinix.service.DownloadService
import com.obvinix.service.database.DownloadRecordDB
import java.util.Arrays
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import unnamed.AccountApi3 as AccountApi
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import unnamed.AppLifecycleHook
import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.ArchiveManager
import kotlinx.coroutines.CoroutineScope
import unnamed.DeviceInfo2 as DeviceInfo
import unnamed.FirstOpenReporter
import unnamed.IDownloadService
import kotlinx.coroutines.Job
import unnamed.ParserHolder
import unnamed.PlayerManager
import unnamed.ResourceManager
import unnamed.SettingsPrefs
import unnamed.SizeFormatter
import unnamed.TaskRepo

class DownloaderApp : AppLifecycleHook(), DefaultLifecycleObserver {
    override lateinit var context: Application
    /**
     * Created on the first startAndBindService call and reused for every later bind and for
     * stopService2.
     */
    private var serviceIntent: Intent? = null
    /**
     * Set only by onServiceConnected and cleared on disconnect or exit; while it is null, onStart
     * starts and binds the service instead of calling reset.
     */
    private var service: IDownloadService? = null

    companion object {
        var isInitialized: Boolean = false
        lateinit var instance: Application
        lateinit var app: DownloaderApp

        // Other names the app's files use for the same two objects.
        val appInstance: Application get() = instance
        val appContext: Application get() = instance
        val application: Application get() = instance
        fun getContext(): Context = instance

        // No clipboard sheet while the update dialog is up.
        fun isClipboardCheckDisabled(): Boolean = isInitialized
    }

    override fun attachContext(base: Context) {
    }

    /**
     * instance and app are assigned before loadData, so the coroutines it launches can use the
     * companion accessors; the observer is added last, so the onStart callback that binds the
     * service comes after setup has begun.
     */
    override fun onStart2() {
        instance = context
        app = this
        loadData()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStop2() {
        AppLogger.i("onLowMemory: ")
    }

    override fun onMemoryLevel(level: Int) {
        AppLogger.i("onTrimMemory: $level")
    }

    /**
     * Parser and task repository are released before the service is shut down, unbound and
     * stopped; exitProcess(0) then ends the process, so nothing after this call runs.
     */
    fun exitApp() {
        ParserHolder.resetParser()
        TaskRepo.unbind()
        service?.shutdown()
        stopService2()
        service = null
        exitProcess(0)
    }

    private fun addPlayerListener() {
        PlayerManager.registerListener(context, false, null) { status ->
            AppLogger.i("PL_Listener: $status")
        }
    }

    /**
     * A held binder only gets reset(); when none is held, the service is started and bound.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLogger.i("onStart: Application $service")
        service?.let {
            it.reset()
        } ?: startAndBindService()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLogger.i("onStop: Application")
    }

    fun loadData() {
        loadDataMain()
    }

    fun loadDataMain() {
        // The outer coroutine moves straight to IO, and the nested launches run concurrently, so
        // the account fetch, first-open report, database open, recorder and player setup finish in
        // no fixed order.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            launch(Dispatchers.IO) {
                //日志记录
                ArchiveManager.clearOldArchives(AppPaths.logDir)
                AppLogger.logFile = "${AppPaths.logDir}/logA.log"
                val info: ApplicationInfo = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA);
                // getString returns null when no CHANNEL_ID entry exists; the value is only
                // logged.
                val value = info.metaData.getString("CHANNEL_ID")
                AppLogger.i("pid:${android.os.Process.myPid()}, b:${Build.BRAND}, m:${Build.MODEL}, sdk:${Build.VERSION.SDK_INT}, v:2.3.0, productFlavors:$value")
                launch {
                    val info = AccountApi.getService().getAccountInfo(context)
                    AppLogger.i("loadDataMain: $info")
                    recordStartCount()
                }
                launch(Dispatchers.IO) {
                    reportFirstOpen()
                    addPlayerListener()
                }
                launch(Dispatchers.IO) {
                    // Reading writableDatabase forces the database to be created or opened here on
                    // an IO thread rather than on its first use elsewhere.
                    DownloadRecordDB.getInstance(context).openHelper.writableDatabase
                }
                launch(Dispatchers.IO) {
                    TaskRepo.initRecorder(context)
                }
                launch(Dispatchers.IO) {
                    PlayerManager.initialize(context)
                }

            }
        }
    }

    /**
     * The body runs once per install: the install flag is checked first and set after the events,
     * so later launches return at once. If any event throws, the remaining events are skipped, but
     * the flag is still written.
     */
    private fun reportFirstOpen() {
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        if (settings.getBoolean("install", false)) {
            return
        }
        try {
            AnalyticsTracker.logStringEvent("Appinfo_System_Version", DeviceInfo.getAndroidVersion())
            AnalyticsTracker.logStringEvent("Appinfo_Device_Name", Build.BRAND + Build.MODEL)
            AnalyticsTracker.logStringEvent("Appinfo_Internet", DeviceInfo.getNetworkType(context).label)
            AnalyticsTracker.logStringEvent("Appinfo_CPU", DeviceInfo.getCpuHardware())
            AnalyticsTracker.logStringEvent("Appinfo_RAM", SizeFormatter.format(DeviceInfo.getTotalMemory(context)))
            AnalyticsTracker.logStringEvent("Appinfo_Storage", SizeFormatter.format(DeviceInfo.getTotalStorageSize()))
            val abis = Arrays.toString(Build.SUPPORTED_ABIS)
            AnalyticsTracker.logStringEvent("DEV_ABI", abis)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        settings.edit().putBoolean("install", true).apply()
        // A new scope with its own Job means this report is not cancelled along with the lifecycle
        // scope.
        CoroutineScope(Job()).launch(Dispatchers.Default) {
            FirstOpenReporter.report(context, false, null)
        }
        // On Android 10 (API 29) and above, a first open turns on the three album and music sync
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SettingsPrefs.setSynchronousToAlbum(context, true)
            SettingsPrefs.setSynchronousConvertToAlbum(context, true)
            SettingsPrefs.setSynchronousToMusic(context, true)
        }
    }

    /**
     * A stored startTimes of 4 logs Start with 5 and stores 5; the first launch reads the default
     * 0 and logs 1.
     */
    private fun recordStartCount() {
        val settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val startTimes = settings.getInt("startTimes", 0)
        AnalyticsTracker.logEvent(context, "Start", "${startTimes + 1}")
        settings.edit().putInt("startTimes", startTimes + 1).apply()
    }

    /**
     * Does nothing while the app is in the background. startService runs only when the service is
     * not reported as running, but bindService with BIND_AUTO_CREATE runs on every call, so the
     * connection callbacks follow each successful bind.
     */
    fun startAndBindService() {
        if (!DeviceInfo.isAppInForeground(context)) {
            return
        }
        val serviceRunning = DeviceInfo.isServiceRunning(context, DownloadService::class.java)
        if (serviceIntent == null) {
            AppLogger.i("startService: serviceIntent is null")
            serviceIntent = Intent(context, DownloadService::class.java)
        }
        if (!serviceRunning) {
            context.startService(serviceIntent)
        }
        context.bindService(serviceIntent!!, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun stopForegroundService() {
        AppLogger.d("stopForeground: ${  this}")
        service?.hideNotification()
    }

    /**
     * unbindService throws when this connection is not bound; the exception is caught and logged
     * so that stopService still runs.
     */
    fun stopService2() {
        AppLogger.d("stopService:")
        try {
            context.unbindService(serviceConnection)
        } catch (e: Exception) {
            AppLogger.e("stopService: $e")
        }
        context.stopService(serviceIntent)

    }

    fun updateAccountInfo(booleanArray: BooleanArray) {
        AppLogger.d("updateAccountInfo: ${  this}")
        service?.setFlags(booleanArray)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // A null or dead binder is ignored and leaves service null; otherwise the same proxy is
        // handed to the parser, resource and task holders.
        override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
            AppLogger.i("onServiceConnected: $className")
            if (iBinder == null) {
                AppLogger.w("onServiceConnected: service is null")
                return
            }
            if (!iBinder.isBinderAlive) {
                AppLogger.w("onServiceConnected: service isn't alive")
                return
            }
            val s = IDownloadService.Stub.asInterface(iBinder)
            service = s
            ParserHolder.initParser(s)
            ResourceManager.setDownloadService(s)
            TaskRepo.init(context, s)
        }

        // After clearing the holders, it tries to rebind at once; that attempt does nothing if the
        // app is in the background, and the next onStart binds instead.
        override fun onServiceDisconnected(className: ComponentName?) {
            AppLogger.w("onServiceDisconnected: $className")
            service = null
            ParserHolder.resetParser()
            ResourceManager.release()
            TaskRepo.clearTasks()
            startAndBindService()
        }
    }
}
