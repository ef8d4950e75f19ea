package unnamed

/**
 * Conversion session of the main process. It holds the download service binder that
 * DownloaderApp hands over once the service is connected.
 */
object ResourceManager {
    private var downloadService: IDownloadService? = null

    fun setDownloadService(service: IDownloadService) {
        downloadService = service
    }

    // Called when the service is disconnected and when the main screen is destroyed.
    fun release() {
        downloadService = null
    }
}
