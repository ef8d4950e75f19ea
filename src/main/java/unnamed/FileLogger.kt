package unnamed

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The single-link downloader's log: lines go to logcat and to the file at [path]. Without
 * [append] the file is started afresh.
 */
class FileLogger(private val path: String, append: Boolean) {
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    init {
        File(path).apply {
            parentFile?.mkdirs()
            if (!append) writeText("")
        }
    }

    fun debug(msg: String) = write("D", msg)

    fun error(e: Throwable) = write("E", Log.getStackTraceString(e))

    @Synchronized
    private fun write(level: String, msg: String) {
        Log.println(if (level == "E") Log.ERROR else Log.DEBUG, "FileLogger", msg)
        try {
            File(path).appendText("${timeFormat.format(Date())} $level $msg\n")
        } catch (ignored: Exception) {
        }
    }
}
