/*
 * Adds queuing by id and URL with optional headers and retry enabled by default, returning an Int.
 */
package unnamed

interface Downloader: DownloadController {
    fun enqueue(downloadId: String, downloadUrl: String, headers: HashMap<String, String>? = null, retry: Boolean = true): Int
}
