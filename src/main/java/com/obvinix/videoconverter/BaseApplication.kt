/*
 * Chooses a lifecycle delegate for each process: the main process gets a DownloaderApp and any
 * other process gets a ServiceApplication, each with its own crash log file. The framework calls
 * attachBaseContext before onCreate, so proxy is set before onCreate and the memory callbacks
 * forward to it.
 */
package com.obvinix.videoconverter

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import androidx.multidex.MultiDex
import unnamed.AppLifecycleHook
import unnamed.CrashHandler
import unnamed.ServiceApplication

class BaseApplication: Application()  {
    /**
     * Set only in attachBaseContext; reading it earlier throws because it is lateinit.
     */
    lateinit var proxy: AppLifecycleHook
    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param pid 进程的id
     * @return 返回进程的名字
     */
    fun getProcessName(cxt: Context, pid: Int): String? {
        val am: ActivityManager = cxt.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // When runningAppProcesses is null, no name can be found and the method returns null.
        val runningApps = am.runningAppProcesses ?: return null
        for (procInfo in runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName
            }
        }
        return null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base.applicationContext)
        if (isMainProcess(this)) {//主进程
            proxy = DownloaderApp()
            CrashHandler.getInstance().init("${getExternalFilesDir("LOG")}/crash.log")
        } else {
            proxy = ServiceApplication()
            CrashHandler.getInstance().init("${getExternalFilesDir("LOG")}/service_c.log")
        }
        // The delegate receives the base context passed in by the framework, not this application.
        proxy.attachContext(base)
    }

    /**
     * 判断当前进程是否是主进程
     */
    fun isMainProcess(cxt: Context): Boolean {
        val name = getProcessName(cxt, Process.myPid())
        if (name != null) {
            // Only an exact match with the package name returns true; any other name, or a null
            // one, ends at false.
            if (name == packageName) {
                return true
            }
            name.contains(":mservice")
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        proxy.attachApplication(this)
        proxy.onStart2()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        proxy.onStop2()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        proxy.onMemoryLevel(level)
    }
}
