/*
 * Bridges the app to the native videoconverter library for URL parsing and downloads. initial must
 * run first: it extracts the bundled runtime into files/vic on a background coroutine when the
 * stored version is old, then sets prepared, which download and parseSus wait on. A parse turns a
 * ParseRequest into request JSON, stores one continuation and calls nativeParse. The native side
 * answers through callback, whose messages fill lastResult and resume that continuation. Pause,
 * resume and release address native tasks by their numeric task id.
 */
package com.video.download

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvinix.download.aidl.bean.ParseRequest
import com.obvinix.download.aidl.bean.ParseResultV2
import com.obvinix.videoconverter.R
import com.video.download.ifa.JNICallback
import com.video.download.ifa.ParseResultV2Deserializer

import java.io.File

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AppPaths
import unnamed.CookieFiles
import unnamed.DirHelper
import unnamed.RawExtractor
import unnamed.TaskInServer
import unnamed.AppLogger.debug
import unnamed.AppLogger.info

object ParserJNI : JNICallback {
    init {
        System.loadLibrary("videoconverter")
    }

    /**
     * Written from the IO coroutine and polled from other threads, hence volatile.
     */
    @Volatile
    var prepared = false
    lateinit var executePath: String
    /**
     * Holds only one pending parse, and each parse overwrites it, so parses are not meant to
     * overlap.
     */
    private var continuation: Continuation<ParseResultV2?>? = null
    private var lastResult: ParseResultV2? = null

    private external fun nativeParse(j: String?)
    private external fun nativeGetUrlType(j: String): Int
    private external fun nativePause(t: Long)
    private external fun nativeResume(j: String, t: Long)
    private external fun nativeConfig(path: String, logPath: String)
    private external fun nativeDownload(json: String?, jniCallback: JNICallback): Long
    private external fun nativeRelease(t: Long)

    fun initial(context: Context) {
        val targetDir = File(context.filesDir, "vic")
        executePath = targetDir.absolutePath

        // Raising this forces re-extraction: on first run the stored 0 is below 10, so extraction
        // runs, and once 10 is saved it is skipped.
        val unZipV = 10
        debug("unzip: V:$unZipV")
        info("unzip: P:$executePath")
        val pref: SharedPreferences = context.getSharedPreferences("Python", 0)
        val uV = pref.getInt("unzip", 0)
        if (uV < unZipV) {
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                DirHelper.reset(executePath)
                val rawExtractor = RawExtractor()
                rawExtractor.extract(context, R.raw.lib, executePath)
                // The version is saved and prepared is set only after extraction completes, so an
                // interrupted extraction runs again on the next start.
                pref.edit().putInt("unzip", unZipV).apply()
                prepared = true
            }
        } else {
            prepared = true
        }
        // Runs right away, possibly before the background extraction has finished.
        nativeConfig(executePath, AppPaths.logPath())
    }

    fun getUrlType(json: String): Int {
        return nativeGetUrlType(json)
    }

    fun download(json: String, callback: JNICallback): Long {
        info("Jni download")
        //stop for unzipping
        while (!prepared) {
            debug("download: waiting prepare " + Thread.currentThread())
            Thread.sleep(1000)
        }
        return nativeDownload(json, callback)
    }

    fun pause(taskInServer: TaskInServer) {
        taskInServer.taskId?.toLong()?.let {
            nativePause(it)
            info("pause: stop ok")
        }
    }

    fun resume(json: String?, taskInServer: TaskInServer) {
        taskInServer.taskId?.toLong()?.let {
            nativeResume(json!!, it)
        }
    }

    fun releaseOnMain(taskInServer: TaskInServer) {
        taskInServer.taskId?.toLong()?.let {
            // Native release is posted to the main thread rather than run on the caller's thread.
            Handler(Looper.getMainLooper()).post { release(it) }
        }
    }

    private fun release(t: Long) {
        nativeRelease(t)
    }

    override fun callback(json: String) {
        "ParserJNI callback j: $json".info()
        val p = gson.fromJson(json, ParseResultV2::class.java)
        "ParserJNI callback p: $p".info()
        p?.let {
            // A parsed message only records the result; the caller is resumed later by finished,
            // which returns the last parsed result, or null if none arrived.
            if (it.type == "parsed") {
                lastResult = it
            } else if (it.type == "playlist") {
                lastResult = it
                continuation?.resume(lastResult)
                // Cleared after resuming so a repeated message cannot resume the same continuation
                // twice, which would throw.
                continuation = null
            } else if (it.type == "finished") {
                "callback: ${lastResult}".info()
                continuation?.resume(lastResult)
                continuation = null
            }
        }
    }

    /**
     * Registers the custom deserializer for incoming results, while outgoing request JSON uses a
     * plain Gson.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ParseResultV2::class.java, ParseResultV2Deserializer())
        .create()

    //isRequestPlayList 是否获取播放列表
    suspend fun parseSus(request: ParseRequest): ParseResultV2? {
        while (!prepared) {
            delay(1000)
        }
        return if (!request.isRequestPlayList) {
            parseSingle(request)
        } else {
            parsePlaylist(request)
        }
    }

    private suspend fun parseSingle(request: ParseRequest): ParseResultV2? {
        return suspendCoroutine { continuation ->
            val header = CookieFiles.cookieHeader(request)
            val v2HttpHeader = if (header == null) null else HttpHeaderV2(header)
            val url = request.url
            // The continuation is stored and lastResult cleared before nativeParse, so any
            // callback during the call finds this continuation and no stale result.
            this.continuation = continuation
            lastResult = null
            val downloader =
                ParserSingle(AppPaths.savePath(), url, v2HttpHeader)
            val downloadJson = DownloadJson(downloader, AppPaths.logPath())
            // Gson writes the downloader by its runtime type, so ParserSingle's fields and the
            // inherited url appear, with null values omitted.
            val json = Gson().toJson(downloadJson)
            debug("parseSingle")
            nativeParse(json)
        }
    }

    private suspend fun parsePlaylist(request: ParseRequest): ParseResultV2? {
        return suspendCoroutine { continuation ->
            val header = CookieFiles.cookieHeader(request)
            val v2HttpHeader = if (header == null) null else HttpHeaderV2(header)
            val url = request.url
            this.continuation = continuation
            lastResult = null
            // Same flow as parseSingle but with no save path, and the caller is resumed by the
            // playlist message.
            val downloader = ParserPlaylist(url, v2HttpHeader)
            val downloadJson = DownloadJson(downloader, AppPaths.logPath())
            val json = Gson().toJson(downloadJson)
            debug("parseSusPlaylistTest")
            nativeParse(json)
        }
    }

}
