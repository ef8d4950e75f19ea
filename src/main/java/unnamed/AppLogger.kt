package unnamed

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's one logger. Every message goes to logcat and, once a process has set [logFile]
 * (logA.log in the app, logS.log in ':mservice'), is appended to that file too.
 * Logger, LogUtil, LogUtils, AppLog and LogHelper are other names of this facade; its members
 * are imported by name where a file calls debug/info/error alone.
 */
object AppLogger {
    private const val TAG = "VideoConverter"
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Volatile
    var logFile: String? = null

    val instance: AppLogger get() = this
    val logger: AppLogger get() = this

    fun logToFile(path: String) {
        logFile = path
    }

    fun verbose(msg: Any?, e: Throwable? = null) = write(Log.VERBOSE, msg, e)
    fun debug(msg: Any?, e: Throwable? = null) = write(Log.DEBUG, msg, e)
    fun info(msg: Any?, e: Throwable? = null) = write(Log.INFO, msg, e)
    fun warn(msg: Any?, e: Throwable? = null) = write(Log.WARN, msg, e)
    fun error(msg: Any?, e: Throwable? = null) = write(Log.ERROR, msg, e)

    fun v(msg: Any?, e: Throwable? = null) = verbose(msg, e)
    fun d(msg: Any?, e: Throwable? = null) = debug(msg, e)
    fun i(msg: Any?, e: Throwable? = null) = info(msg, e)
    fun w(msg: Any?, e: Throwable? = null) = warn(msg, e)
    fun e(msg: Any?, e: Throwable? = null) = error(msg, e)
    fun a(msg: Any?, e: Throwable? = null) = debug(msg, e)
    fun h(msg: Any?, e: Throwable? = null) = info(msg, e)
    fun log(msg: Any?, e: Throwable? = null) = debug(msg, e)
    fun loge(msg: Any?, e: Throwable? = null) = error(msg, e)
    fun logDebug(msg: Any?, e: Throwable? = null) = debug(msg, e)
    fun logInfo(msg: Any?, e: Throwable? = null) = info(msg, e)
    fun logMessage(msg: Any?, e: Throwable? = null) = info(msg, e)
    fun logError(msg: Any?, e: Throwable? = null) = error(msg, e)
    fun logException(e: Throwable?) = error(e, e)
    fun exception(e: Throwable?) = error(e, e)

    private fun write(level: Int, msg: Any?, e: Throwable?) {
        val text = if (e != null && msg !== e) "$msg\n${Log.getStackTraceString(e)}" else msg.toString()
        Log.println(level, TAG, text)
        val path = logFile ?: return
        try {
            synchronized(this) {
                File(path).apply { parentFile?.mkdirs() }
                    .appendText("${timeFormat.format(Date())} ${"VDIWE".getOrElse(level - 2) { 'A' }} $text\n")
            }
        } catch (ignored: Exception) {
        }
    }
}

typealias Logger = AppLogger
typealias LogUtil = AppLogger
typealias LogUtils = AppLogger
typealias AppLog = AppLogger
typealias LogHelper = AppLogger

