package com.obvinix.videoconverter.host

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.test.core.app.ActivityScenario
import com.obvinix.service.DownloadService
import com.obvinix.videoconverter.BaseApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import servers.standin.StandInServer

/**
 * Host glue, not app code: does for the app what Android does and Robolectric (one process, no
 * bound services) does not. It runs BaseApplication's ':mservice' branch, creates DownloadService
 * there and hands its binder to the main process's bindService, then launches the manifest's
 * launcher activity. The outside servers' stand-in (stubs/servers) starts first, as those servers
 * run before the app does.
 */
object AppHost {

    fun start(): ActivityScenario<Activity> {
        StandInServer.start()
        // the device's free storage (Robolectric reports none)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates no manifest providers; this one feeds ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)

        startServiceProcess(app)
        val intent = Intent(app, DownloadService::class.java)
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(intent)
        )

        // as on a device with a network: the system's sticky broadcast, which a receiver gets as it registers
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val scenario = ActivityScenario.launch<Activity>(launch)
        shadowOf(Looper.getMainLooper()).idle()
        return scenario
    }

    /** A second BaseApplication, started the way Android starts it in the ':mservice' process. */
    private fun startServiceProcess(app: Application) {
        val am = app.getSystemService(ActivityManager::class.java)
        // As Android reports it once the launcher activity shows: the main process in the foreground.
        val mainProcesses = listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND })
        val serviceProcess = ActivityManager.RunningAppProcessInfo(
            "${app.packageName}:mservice", Process.myPid(), arrayOf(app.packageName)
        )
        shadowOf(am).setProcesses(listOf(serviceProcess))
        try {
            val serviceApp = BaseApplication()
            val attach = BaseApplication::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            attach.isAccessible = true
            attach.invoke(serviceApp, app.baseContext)
            serviceApp.onCreate()
        } finally {
            shadowOf(am).setProcesses(mainProcesses)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
