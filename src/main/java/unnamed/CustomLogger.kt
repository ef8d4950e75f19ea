package unnamed

/** The account center's name for the log sink LogHolder writes to. */
typealias CustomLogger = LogWriter
