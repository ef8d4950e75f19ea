package unnamed

/**
 * The downloaded files split by kind, as DownloadRepository hands them to the folder page (which
 * calls it MediaListResult). A null list was not loaded by that call. success marks a whole tab's
 * list (shown without a diff), hasMore a list reloaded by pull-to-refresh.
 */
class ListResult(
    val videos: ArrayList<DownloadRecord>? = null,
    val audios: ArrayList<DownloadRecord>? = null,
    val success: Boolean = false,
    val hasMore: Boolean = false,
) {
    val isReplace: Boolean get() = success
    val isRefreshDone: Boolean get() = hasMore
}

typealias MediaListResult = ListResult
