package unnamed

import java.io.File

/** Where LogHolder sends the account client's log lines. */
fun interface LogWriter {
    fun write(msg: String)
}

/** Appends each line to the file at path. */
class FileLogWriter(private val path: String) : LogWriter {
    override fun write(msg: String) {
        File(path).appendText(msg + "\n")
    }
}
