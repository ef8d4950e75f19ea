/*
 * Installs itself as the default uncaught-exception handler, writes a timestamped stack-trace
 * report to the path given to init, then ends the process. If init never ran or the exception is
 * null, handleCrash returns false and uncaughtException hands the error to the handler installed
 * before it.
 */
package unnamed

import android.os.Process
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.text.SimpleDateFormat
import java.util.Locale

class CrashHandler : UncaughtExceptionHandler {
    private var logPath: String? = null
    private var previousHandler: UncaughtExceptionHandler? = null

    fun handleCrash(ex: Throwable?): Boolean {
        ex?.printStackTrace()
        if (ex == null) {
            return false
        }
        if (logPath == null) {
            return false
        }
        val sb = StringBuilder()
            .append(
                SimpleDateFormat(
                    "MM dd yyyy, HH:mm:ss",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())
            )
            .append("\n2.3.0")
        val info = StringWriter()
        val printWriter = PrintWriter(info)
        ex.printStackTrace(printWriter)
        var cause = ex.cause
        // Appends each cause's own trace, following cause links until one is null.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = info.toString()
        sb.append("\n$result")

        val file = File(logPath!!)
        val parent = file.parentFile
        // Creates missing parent folders so that writing to a new path can succeed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        FileUtils.writeToFile(sb.toString(), logPath!!)

        // The process is ended here, after the report is written, so the return below is not
        // normally reached.
        Process.killProcess(Process.myPid())
        System.exit(1)
        return true
    }

    fun init(filePath: String) {
        logPath = filePath
        // Saved so that exceptions handleCrash declines still reach the earlier handler.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (!handleCrash(throwable) && previousHandler != null) {
            previousHandler!!.uncaughtException(thread, throwable)
        }
    }

    companion object {
        /**
         * Fully qualified because the bare name would resolve to this package's own
         * LazyThreadSafetyMode enum, which lazy does not accept.
         */
        private val handler by lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashHandler()
        }

        fun getInstance(): CrashHandler = handler
    }


}
