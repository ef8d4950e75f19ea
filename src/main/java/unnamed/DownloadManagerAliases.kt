package unnamed

/** The update code's name for the single-link downloader. */
typealias DownloadManager = DownloadManagerSingleLink

/** The single-link downloader's task states. */
typealias DownloadState2 = TaskState

/** Other spellings of DownloadNetWork. */
typealias DownloadNetwork = DownloadNetWork
typealias DownloadNetwork2 = DownloadNetWork

/** A downloader for one file at a time, as the in-app update uses it. */
fun createDownloader(): DownloadManager = DownloadManager()
