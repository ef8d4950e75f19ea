/*
 * Keeps the download history in memory and splits it into video and audio lists for display, and
 * opens or shares the saved files. getCompletedTaskList fills allTasks from the database, then
 * loadList splits it by mediaType and sorts both lists; refresh runs these two in that order.
 * search, deleteBat, getAudios and getVideos only read allTasks, so they return empty results
 * until a load has run. Lists handed to callers are new ArrayList copies, so callers cannot change
 * the cached lists. openMediaFile and shareMedia build FileProvider content URIs for files under
 * AppPaths.downloadDir.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.DownloaderApp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DownloadRepository {

    /**
     * Resolved once from the application context when the object is first used, and shared by
     * deletion and open-time updates.
     */
    private val dao = DownloadRecordDB.getInstance(DownloaderApp.appContext).getTaskRecordDAO()

    /**
     * A null value means the list was never built; getVideos builds it on demand, and loadList
     * clears and refills it.
     */
    private var videoList: ArrayList<DownloadRecord>? = null

    private var allTasks: ArrayList<DownloadRecord>? = null

    private var audioList: ArrayList<DownloadRecord>? = null

    /**
     * Matches case-insensitive substrings of the title, so query "cat" matches "My Catalog"; an
     * empty query or no loaded tasks gives an empty list.
     */
    suspend fun search(query: CharSequence): List<DownloadRecord> = withContext(Dispatchers.Default) {
        if (query.isEmpty() || allTasks.isNullOrEmpty()) return@withContext emptyList()
        // Filtramos por título sin distinguir mayúsculas
        val results = ArrayList<DownloadRecord>()
        for (item in allTasks!!) {
            if (item.title.contains(query, ignoreCase = true)) {
                results.add(item)
            }
        }
        results
    }

    /**
     * Deletes every selected record and returns how many there were; the records stay in allTasks
     * and the split lists until the next refresh.
     */
    suspend fun deleteBat(): Int = withContext(Dispatchers.IO) {
        if (allTasks.isNullOrEmpty()) return@withContext 0
        var deletedCount = 0
        // Creamos copia para iterar seguros
        val toDelete = ArrayList(allTasks!!)
        for (record in toDelete) {
            if (record.isSelected) {
                deleteTask(record)
                deletedCount++
            }
        }
        deletedCount
    }

    /**
     * Builds audioList from mediaType 0 on first use and reuses it afterwards, so a later
     * getCompletedTaskList is not reflected until loadList rebuilds it.
     */
    suspend fun getAudios(): ListResult = withContext(Dispatchers.IO) {
        if (allTasks.isNullOrEmpty()) {
            ListResult()
        } else {
            if (audioList != null) {
                val listCopy = audioList?.let { ArrayList(it) }
                ListResult(audios = listCopy, success = true)
            } else {
                audioList = ArrayList()
                for (item in allTasks!!) {
                    if (item.mediaType == 0) { // Type AUDIO
                        audioList!!.add(item)
                    }
                }
                val listCopy = audioList?.let { ArrayList(it) }
                ListResult(audios = listCopy, success = true)
            }
        }
    }

    /**
     * Same pattern as getAudios, with mediaType 1 or 2 counted as video.
     */
    suspend fun getVideos(): ListResult = withContext(Dispatchers.IO) {
        if (allTasks.isNullOrEmpty()) {
            ListResult()
        } else {
            if (videoList != null) {
                val listCopy = videoList?.let { ArrayList(it) }
                ListResult(videos = listCopy, success = true)
            } else {
                videoList = ArrayList()
                for (item in allTasks!!) {
                    if (item.mediaType == 1 || item.mediaType == 2) {
                        videoList!!.add(item)
                    }
                }
                val listCopy = videoList?.let { ArrayList(it) }
                ListResult(videos = listCopy, success = true)
            }
        }
    }

    /**
     * Requires allTasks to be loaded first, or the loop below throws; records whose mediaType is
     * not 0, 1 or 2 go into neither list.
     */
    suspend fun loadList(needSort: Boolean, sortVModel: Int, sortAModel: Int): ListResult = withContext(Dispatchers.IO) {

        if (videoList == null) {
            videoList = ArrayList()
        } else {
            videoList!!.clear()
        }

        if (audioList == null) {
            audioList = ArrayList()
        } else {
            audioList!!.clear()
        }

        for (item in allTasks!!) {
            if (item.mediaType == 1 || item.mediaType == 2) {
                videoList!!.add(item)
            } else if (item.mediaType == 0) {
                audioList!!.add(item)
            }
        }

        // 1 = vídeos, 2 = audios
        sort(1, sortVModel)
        // The ListResult from each sort call is discarded; only its effect on videoList and
        // audioList carries into the copies returned below.
        sort(2, sortAModel)

        // Retorno usando constructor nombrado
        ListResult(
            videos = videoList?.let { ArrayList(it) },
            audios = audioList?.let { ArrayList(it) },
            hasMore = needSort
        )
    }

    /**
     * Type 1 sorts the videos and any other value sorts the audios; the chosen list must already
     * exist, as after loadList, or the non-null assertion throws.
     */
    suspend fun sort(type: Int, sortModel: Int): ListResult = withContext(Dispatchers.Default) {
        AppLogger.info("sort: $type, $sortModel")
        if (allTasks.isNullOrEmpty()) {
            ListResult()
        } else {
            if (type == 1) {
                ItemSorter.sortFileItems(videoList!!, sortModel)
                val listCopy = videoList?.let { ArrayList(it) }
                ListResult(videos = listCopy)
            } else {
                ItemSorter.sortFileItems(audioList!!, sortModel)
                val listCopy = audioList?.let { ArrayList(it) }
                ListResult(audios = listCopy)
            }
        }
    }

    /**
     * Replaces allTasks with the result of asking for 800 recent records but leaves the split
     * lists as they were.
     */
    suspend fun getCompletedTaskList(): List<DownloadRecord> = withContext(Dispatchers.IO) {
        // Obtenemos los últimos 800 registros
        allTasks = ArrayList(dao.getRecentRecords(800))
        allTasks!!
    }

    /**
     * Order matters: loadList reads allTasks, so the fresh records have to be fetched first.
     */
    suspend fun refresh(sortVModel: Int, sortAModel: Int): ListResult {
        getCompletedTaskList()
        return loadList(true, sortVModel, sortAModel)
    }

    /**
     * Removes the file by name from the download folder and by its stored path, then the database
     * row; a failed file delete is only logged and the row is still deleted.
     */
    private fun deleteTask(task: DownloadRecord) {
        try {
            File(AppPaths.downloadDir, task.fileName).delete()
            File(task.filePath).delete()
        } catch (e: Exception) {
            AppLogger.warn("deleteTask: $e")
        }
        dao.delete(task)
    }

    /**
     * Saves the open time off the main thread, then starts the viewer on Main, where startActivity
     * and the Toast run.
     */
    suspend fun openMediaFileAsync(context: Context, task: DownloadRecord) {
        withContext(Dispatchers.IO) {
            task.lastOpenedTime = System.currentTimeMillis()
            dao.update(task)
        }
        withContext(Dispatchers.Main) {
            openMediaFile(context, task)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun openMediaFile(context: Context, task: DownloadRecord) {
        try {
            // Si el nombre de archivo es nulo, no podemos hacer nada
            val videoPath = task.fileName ?: return

            val file = File(AppPaths.downloadDir, videoPath)
            AnalyticsTracker3.logEvent(context, "Download_Operation", "Play")

            val intent = Intent(Intent.ACTION_VIEW)
            // Se usa FileProvider
            val fileUri: Uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )

            val mimeType = if (task.mediaType == 0) "audio/*" else "video/*"
            // NEW_TASK lets a non-Activity context start the viewer; together with CLEAR_TASK it
            // clears the target task first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Lets the receiving app read the content URI without storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(fileUri, mimeType)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.error("openMediaFile: $e")
            Toast.makeText(context, "can't open video", Toast.LENGTH_SHORT).show()
        }
    }

    fun shareMedia(context: Context, task: DownloadRecord) {
        try {
            // As in openMediaFile, a missing file name ends the call with no message.
            val videoPath = task.fileName ?: return

            val file = File(AppPaths.downloadDir, videoPath)
            AppLogger.verbose("openMediaFile: $file")
            var fileUri: Uri?
            try {
                // Se usa FileProvider
                fileUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            } catch (e: IllegalArgumentException) {
                // getUriForFile throws this when the file is outside the provider's configured
                // paths; the share then goes ahead with a null stream.
                AppLogger.exception(e)
                fileUri = null
            }

            AppLogger.debug("share: $fileUri")

            // Decidir el mimeType del archivo a compartir
            val mimeType = if (task.mediaType == 0) "audio/*" else "video/*"

            val intent = Intent()

            // Establecer el destino
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.type = mimeType

            // Añadir permisos de lectura uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.error("sendIntent: $e")
            Toast.makeText(context, "can't share video", Toast.LENGTH_SHORT).show()
        }
    }

}
