/*
 * Keeps an in-memory list of conversion records loaded from the database, and deletes, opens and
 * shares the converted files. The tasks list is shared state: getCompletedTaskList and deleteBat
 * replace it, sort reorders it in place and returns a copy, and deleteFinishedTasks reads it. DAO
 * calls run on Dispatchers.IO and sorting runs on Dispatchers.Default. Files live in
 * AppPaths.convertVideoDir and are handed to other apps through the app's FileProvider.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object ConvertRepository {

    private val recordDao = DownloadRecordDB.getInstance(DownloaderApp.appInstance).downloadRecordDAO
    /**
     * Null until the first load; sort loads the completed records if it is still null.
     */
    private var tasks: ArrayList<ConvertRecord>? = null
    /**
     * The last order passed to sort; deleteBat applies it again after reloading.
     */
    var sortOrder = 0

    fun deleteFinishedTasks(): Int {
        val list = tasks ?: return 0
        if (list.isEmpty()) return 0
        // Iterates over a copy, and nothing is removed from tasks, so deleted records stay listed
        // until tasks is reloaded, as deleteBat does.
        val localItems = ArrayList(list)

        var deletedCount = 0
        localItems.forEach {
            if (it.isFinished) {
                deleteRecord(it)
                deletedCount++
            }
        }
        return deletedCount
    }

    fun deleteRecord(record: ConvertRecord) {
        val file = File(AppPaths.convertVideoDir, record.fileName)
        file.delete()
        recordDao.delete(record)
    }

    suspend fun deleteBat(): List<ConvertRecord> {
        return kotlinx.coroutines.withContext(
            kotlinx.coroutines.Dispatchers.IO
        ) {
            deleteFinishedTasks()
            // After deleting, this reloads up to 800 of the latest records, not only completed
            // ones, and sorts them by the remembered order; the result is sort's copy.
            val records = recordDao.getLatest(800)
            tasks = ArrayList(records)
            sort(sortOrder)
        }
    }

    suspend fun getCompletedTaskList(): List<ConvertRecord> {
        return withContext(Dispatchers.IO) {
            // At most 800 records; tasks gets its own copy, so later sorting of tasks does not
            // reorder the returned list.
            val records = recordDao.getCompleted(800)
            tasks = ArrayList(records)
            records
        }
    }

    suspend fun openMediaFile(context: Context, record: ConvertRecord) {
        withContext(Dispatchers.IO) {
            // The end time is saved on IO before control switches to Main to start the viewer.
            record.endTime = System.currentTimeMillis()
            recordDao.update(record)

            withContext(Dispatchers.Main) {
                ConvertRepository.viewMediaFile(context, record)
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun viewMediaFile(context: Context, record: ConvertRecord) {
        try {
            val fileName = record.fileName

            val file = File(AppPaths.convertVideoDir, fileName)
            AppLogger.logDebug("openMediaFile: $file")

            val intent = Intent(Intent.ACTION_VIEW)

            val contentUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )

            val type = if (record.mediaType == 0) "audio/*" else "video/*"

            // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
            // viewer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, type)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.logError("openMediaFile: $e")
            Toast.makeText(context, "can't open video", Toast.LENGTH_SHORT).show()
        }

    }

    fun shareMediaFile(context: Context, record: ConvertRecord) {
        try {
            // A null file name ends the call silently, with no toast.
            val fileName = record.fileName ?: return

            val file = File(AppPaths.convertVideoDir, fileName)

            AppLogger.logDebug("openMediaFile: $file")

            var contentUri: Uri? = null
            try {
                contentUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            } catch (e: IllegalArgumentException) {
                // FileProvider throws this for a file outside its configured paths; it is only
                // logged, and the share still goes out with a null stream.
                AppLogger.logException(e)
            }

            AppLogger.logInfo("share: $contentUri")

            val type = if (record.mediaType == 0) "audio/*" else "video/*"

            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_STREAM,

                contentUri
            )
            intent.type = type
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.logError("sendIntent: $e")
            Toast.makeText(context, "can't share video", Toast.LENGTH_SHORT).show()
        }

    }

    suspend fun sort(order: Int): List<ConvertRecord> {
        return withContext(Dispatchers.Default) {
            AppLogger.log("sort: $order")

            // Stored before any check, so sort(2) on an empty list returns an empty list but
            // deleteBat still reuses order 2.
            sortOrder = order

            if (tasks == null) {
                getCompletedTaskList()
            }

            val localItems = tasks!!
            if (localItems.isEmpty()) return@withContext emptyList()

            // Sorts the shared list in place, then returns a copy so callers never hold tasks
            // itself.
            ItemSorter.sortConvertRecords(localItems, order)

            ArrayList(localItems)
        }
    }
}
