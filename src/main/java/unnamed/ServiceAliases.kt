package unnamed

/** DownloadService's name for the parse side of the service. */
typealias ParseBridge = ParseRepositoryServer

/** The older service copy's name for ParseRepositoryServer. */
typealias ParseManager = ParseRepositoryServer

/** The service's task base class under the names ParserJNI and DownloadTask2 use. */
typealias DownloadRequestBase = DownloadTask
typealias TaskInServer = DownloadTask

/** The task that downloads by media type and quality. */
typealias QualityDownloadTask = DownloadTask2

/** The oldest service copy's name for NotificationHelper. */
typealias NotificationFactory = NotificationHelper
