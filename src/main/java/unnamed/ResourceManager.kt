package unnamed

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Conversion session of the main process. It holds the download service binder that
 * DownloaderApp hands over once the service is connected, and the videos picked for conversion.
 */
object ResourceManager {
    private var downloadService: IDownloadService? = null

    // The device's videos as last listed; selection lives on the items (MediaVideo.isChecked).
    private val allVideos = ArrayList<MediaVideo>()
    // The videos confirmed for conversion.
    private val selectedVideos = LinkedList<MediaVideo>()

    fun setDownloadService(service: IDownloadService) {
        downloadService = service
    }

    // Called when the service is disconnected and when the main screen is destroyed.
    fun release() {
        downloadService = null
    }

    /** Lists the device's videos, newest first; the ones confirmed before come back checked. */
    suspend fun getAllVideo(context: Context): List<MediaVideo> = withContext(Dispatchers.IO) {
        val selectedIds = selectedVideos.map { it.id }.toSet()
        val videos = ArrayList<MediaVideo>()
        val projection = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATA
        )
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val video = MediaVideo(
                    id, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    c.getString(1) ?: "", c.getString(2) ?: "", c.getInt(3), c.getLong(4), c.getLong(5), c.getString(6) ?: ""
                )
                video.isChecked = id in selectedIds
                videos.add(video)
            }
        }
        allVideos.clear()
        allVideos.addAll(videos)
        videos
    }

    fun getSelectedVideos(): LinkedList<MediaVideo> = selectedVideos

    /** Confirms the checked videos as the selection and drops the rest of the list. */
    fun clearVideos(context: Context) {
        selectedVideos.clear()
        allVideos.filterTo(selectedVideos) { it.isChecked }
        allVideos.clear()
    }

    /** Ends the session: no videos listed or selected. */
    fun reset() {
        allVideos.clear()
        selectedVideos.clear()
    }
}
