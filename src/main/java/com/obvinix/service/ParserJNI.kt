/*
 * Wraps a native parsing and download library in one singleton. init unpacks bundled native files
 * into the app's files directory, then sets prepared, and download and parse wait for that flag
 * before calling native code. parse parks its coroutine continuation in a shared slot, and
 * callback decodes the library's JSON messages and resumes that slot. download returns a native
 * handle that pause, resume and release later read back from the task.
 */
package com.obvinix.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.service.ifa.JNICallback
import com.obvinix.service.ifa.ParseResultV2Deserializer
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppDirectories
import unnamed.AppLogger
import unnamed.DownloadRequestBase
import unnamed.FileHelper
import unnamed.NativeLibs
import unnamed.Unpacker

object ParserJNI : JNICallback {
    private external fun nativeConfig(root: String, logDir: String)
    private external fun nativeDownload(json: String, jniCallback: JNICallback): Long
    private external fun nativeParse(json: String)
    private external fun nativePause(pointer: Long)
    private external fun nativeResume(json: String, pointer: Long)
    private external fun nativeRelease(pointer: Long)
    private external fun nativeGetUrlType(url: String): Int
    private lateinit var executePath: String;
    /**
     * The background unpack writes this flag while other threads poll it, so it is volatile to
     * make the change visible to them.
     */
    @Volatile
    private var prepared = false;

    init {
        System.loadLibrary("videoconverter");
    }

    override fun callback(json: String?) {

        AppLogger.debug("ParserJNI callback j: $json")

        val p = gson.fromJson(json, ParseResultV2::class.java)

        "ParserJNI callback p: $p"

        if (p!= null){

            // A parsed message only records the result. The waiting parse resumes on a playlist or
            // finished message, with the last recorded result.
            if(p.type == "parsed"){
                lastResult = p
            }else if(p.type == "playlist"){
                lastResult = p

                pendingParse?.apply {
                    this.resumeWith(Result.success(lastResult))
                }
                // Clearing the slot stops a later message from resuming the same continuation
                // twice, which would throw.
                pendingParse = null
            }else if(p.type == "finished"){
                "callback: $lastResult"
                pendingParse?.apply {
                    this.resumeWith(Result.success(lastResult))
                }
                pendingParse = null
            }

        }
    }

    // continuation of the running parse, resumed from the native callback
    var pendingParse: Continuation<ParseResultV2?>? = null
    var lastResult: ParseResultV2? = null

    val gson: Gson =
        GsonBuilder().registerTypeAdapter(ParseResultV2::class.java, ParseResultV2Deserializer())
            .create()

    /**
     * Blocks the calling thread, checking once per second, until init has finished unpacking.
     */
    fun download(json: String, jniCallback: JNICallback): Long { //返回指针
        AppLogger.debug("Jni download: $json")
        while (!prepared) {
            AppLogger.error("download: waiting prepare ${Thread.currentThread()}")
            Thread.sleep(1000)
        }

        return nativeDownload(json, jniCallback)
    }

    fun getUrlType(json: String) = nativeGetUrlType(json)

    fun init(context: Context) {
        executePath = File(context.filesDir, "vic").absolutePath
        AppLogger.error("unzip: V:26")
        AppLogger.debug("unzip: P:$executePath")
        val pref = context.getSharedPreferences("Python", Context.MODE_PRIVATE)
        // Unpacking runs whenever the stored marker is below 26, then stores 26, so it repeats
        // only if the preference is cleared.
        if (pref.getInt("unzip", 0) < 26) {
            CoroutineScope(Job()).launch(Dispatchers.IO) {
                FileHelper.clearDir(executePath)
                Unpacker().unpack(context, NativeLibs.lib, executePath)
                pref.edit().putInt("unzip", 26).apply()
                prepared = true
            }
        } else prepared = true

        // Runs at once and does not wait for the background unpack. Only download and parse wait
        // on prepared.
        nativeConfig(executePath, AppDirectories.logDir)
    }

    /**
     * Waits with a non-blocking delay, then suspends until callback resumes it. lastResult is
     * reset so an earlier parse's result is not returned. There is one slot, so parses must not
     * overlap.
     */
    suspend fun parse(url: String): ParseResultV2? {
        while (!prepared) {
            AppLogger.error("parseSus: parse prepare ${Thread.currentThread()}")
            delay(1000)
        }

        return suspendCoroutine<ParseResultV2?> { continuation ->
            AppLogger.error("parse: $url")
            pendingParse = continuation
            lastResult = null
            nativeParse(url)
        }
    }

    fun pause(taskInServer: DownloadRequestBase) {
        // A task with no pointer has no native download, so the method returns without pausing.
        nativePause(taskInServer.pointer?.toLong() ?: return)
        AppLogger.debug("pause: stop ok")
    }

    fun release(taskInServer: DownloadRequestBase) {
        val pointer = taskInServer.pointer?.toLong() ?: return
        // The release and the clearing of the pointer both run later on the main thread, so the
        // pointer stays set until then.
        Handler(Looper.getMainLooper()).post {
            nativeRelease(pointer)
            taskInServer.pointer = null
        }
    }

    fun resume(url: String?, taskInServer: DownloadRequestBase) {
        AppLogger.debug("resume: native")
        val pointer = taskInServer.pointer?.toLong() ?: return
        // url must be non-null here. A null url throws NullPointerException.
        nativeResume(url!!, pointer)
    }

}
