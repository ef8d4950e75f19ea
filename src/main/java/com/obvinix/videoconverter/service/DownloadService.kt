/*
 * A lifecycle-aware Android service that is also a ViewModelStoreOwner, so ViewModels can be
 * scoped to the service itself. Each start command posts a foreground notification built by
 * NotificationFactory, and binding returns a LocalBinder. When the app's task is removed, it
 * clears SessionManager and ends the process.
 */
package com.obvinix.videoconverter.service

import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.system.exitProcess
import unnamed.NotificationFactory
import unnamed.SessionManager

class DownloadService : LifecycleService(),ViewModelStoreOwner {

    private val modelStore= ViewModelStore()
    companion object {

    }
    override fun getViewModelStore(): ViewModelStore {
        return modelStore
    }


    override fun onBind(intent: Intent): IBinder {
        // The superclass result is discarded, and each bind gets a new LocalBinder.
        super.onBind(intent)
        return LocalBinder()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    fun startForegroundNotification() {
        val creator = NotificationFactory()
        // Samsung devices on Android 14 and later skip the foreground notification
        if(android.os.Build.BRAND.equals("Samsung",true)&&Build.VERSION.SDK_INT>=34){

        }else{
            // Reusing the fixed id means repeated starts update one notification.
            startForeground(123456, creator.build(this))
        }

    }


    inner class LocalBinder : Binder()

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        SessionManager.instance.clear()

        /**
         * Runs after clear(), so the session is cleared before the process exits.
         */
        exitProcess(0)
    }


}
