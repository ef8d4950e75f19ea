package unnamed

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * One task of the single-link downloader (DownloadManagerSingleLink): a URL saved to [outputPath].
 * DownloadRepository2 names it ProgressListener; DownloadManagerSingleLink, DownloadNetWork and
 * CallExtensionKt import it as DownloadTask (unnamed.DownloadTask is the service's task).
 */
class ProgressListener(
    val id: Int,
    val url: String,
    val outputPath: String,
    @Volatile var state: TaskState,
    val headers: HashMap<String, String>?,
) {
    var retries = 0

    /** The running request, cancelled when the task is paused. */
    var call: Call<ResponseBody>? = null

    /** Full size in bytes, once the response has told it; 0 before. */
    var total = 0L
        private set

    val filePath: String get() = outputPath

    val description: String get() = "id=$id, state=$state, retries=$retries, total=$total, url=$url, path=$outputPath"

    fun setTotal(total: Long) {
        this.total = total
    }

    fun updateState(state: TaskState) {
        this.state = state
    }

    override fun toString(): String = "DownloadTask($description)"
}
