/*
 * Sends messages to one replaceable LogWriter; messages are dropped until setLogger or setLogFile
 * installs one.
 */
package unnamed

object LogHolder {
    val instance: LogHolder get() = this

    private var logger: LogWriter? = null

    fun log(
        msg: String
    ) { logger?.write(msg) }

    fun setLogger(
        logger: LogWriter
    ) { this.logger = logger }

    fun setLogFile(
        path: String
    ) {logger = FileLogWriter(path) }
}
