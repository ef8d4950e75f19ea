package unnamed

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import java.util.LinkedList
import com.obvinix.convert.bean.ConvertProgressData
import com.obvinix.convert.bean.ConvertState
import com.obvinix.convert.bean.VideoConvertIndexRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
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

    // Chosen conversion arguments by code 1..6 (format, resolution, video encoder, frame rate,
    // audio encoder, audio bitrate): the value for the request and the option's position.
    private val defaultValues = intArrayOf(0, 1, 1, 1, 1, 65537, 1)
    private val argumentValues = defaultValues.copyOf()
    private val argumentIndexes = IntArray(7)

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

    /** Position of the chosen option of argument [code]. */
    fun getSelectedIndex(code: Int): Int = argumentIndexes[code]

    fun getIntData(code: Int): Int = argumentIndexes[code]

    /** The chosen output format; the encoder choices are read for it. */
    fun getLanguage(): Int = argumentValues[1]

    /** A new format drops the chosen encoders, whose choices depend on the format. */
    fun prepare() {
        for (code in intArrayOf(3, 5)) {
            argumentValues[code] = defaultValues[code]
            argumentIndexes[code] = 0
        }
    }

    fun setConvertArguments(code: Int, value: Int, pos: Int) {
        argumentValues[code] = value
        argumentIndexes[code] = pos
    }

    /** Number of videos in the conversion. */
    fun getStatus(): Int = selectedVideos.size

    /** The names of the videos that failed, in order; results holds one flag per video. */
    fun buildResultTexts(failed: Int, results: BooleanArray): Array<String> {
        val names = selectedVideos.filterIndexed { i, _ -> i < results.size && !results[i] }.map { it.name }
        return Array(minOf(failed, names.size)) { names[it] }
    }

    /**
     * Sends the selected videos with the chosen arguments to the service and emits its progress
     * until the batch ends. [trail] marks the requests of a trial conversion.
     */
    fun convert(trail: Boolean): Flow<ConvertProgressData> = callbackFlow {
        val service = downloadService
        if (service == null) {
            AppLogger.e("convert: service not connected")
            close()
            return@callbackFlow
        }
        val callback = object : ConvertCallback.Stub() {
            override fun onProgress(data: ConvertProgressData) {
                trySend(data)
                val state = data.convertState
                if (state is ConvertState.Finished || state is ConvertState.PartiallyFinished) channel.close()
            }
        }
        val requests = selectedVideos.map { video ->
            VideoConvertIndexRequest(
                video.uri.toString(),
                video.name.substringAfterLast('.', video.mime.substringAfter('/')),
                video.name.substringBeforeLast('.'),
                video.duration,
                argumentValues[1], argumentValues[3], argumentValues[5],
                argumentValues[2], argumentValues[4], argumentValues[6]
            ).apply { enabled = trail }
        }.toTypedArray()
        service.registerStatusCallback(callback)
        // A two-way call into the service process that returns once the whole batch is converted.
        launch(Dispatchers.IO) { service.submitConvertTasks(requests) }
        awaitClose { runCatching { service.unregisterStatusCallback(callback) } }
    }.buffer(Channel.UNLIMITED)
}
