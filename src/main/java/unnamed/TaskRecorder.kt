package unnamed

import android.content.Context
import com.obvinix.service.aidl.bean.ParseResultSelected
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.downloading.DownloadTask
import java.io.File

/**
 * Writes the database rows of new downloads for TaskRepo (UI process): one TaskRecord per task with
 * one DownloadRecord holding the format id or quality it was started with. The service finds the
 * task again by that TaskRecord id (the request's tid).
 */
class TaskRecorder {
    private lateinit var dao: ConvertRecordDao
    private lateinit var recordDao: DownloadRecordDao

    fun initialize(context: Context) {
        val db = DownloadRecordDB.getInstance(context)
        dao = db.getTaskRecordDAO()
        recordDao = db.downloadingRecordDAO
    }

    fun addAudio(url: String, title: String, thumbnail: String?, savePath: String, format: String, qualityCode: Int, bitrate: Float?): Int {
        return add(TaskRecord(thumbnailPath = thumbnail, url = url, fileName = savePath, title = title, bitrate = bitrate, status = 200, type = 0, qualityCode = qualityCode), format)
    }

    fun addVideo(url: String, title: String, thumbnail: String?, savePath: String, formatId: String): Int {
        return add(TaskRecord(thumbnailPath = thumbnail, url = url, fileName = savePath, title = title, status = 200, type = 1), formatId)
    }

    private fun add(record: TaskRecord, quality: String): Int {
        val id = dao.insert(record).toInt()
        // the format's extension is stored once the service has selected a format
        recordDao.insert(DownloadingRecord(url = record.url, format = File(record.fileName!!).extension, quality = quality, rid = id))
        AppLogger.info("TaskRecorder add: $id, $record")
        return id
    }

    /**
     * The download gate: a refusal opens the subscription page (comeFrom 998). Starting is allowed
     * for an account whose subscription is valid, as the other entitled screens check it.
     */
    fun canStart(context: Context, count: Int): Boolean {
        return count > 0 && AccountHelper.getInstance().getAccountModel()?.isPermissionValid == true
    }

    /**
     * The service has moved the selected thumbnail into Thumbnail/; the row shows it from now on.
     */
    fun updateSelected(task: DownloadTask, selected: ParseResultSelected?) {
        val path = selected?.thumbnail?.path ?: return
        task.thumbnail = path
    }
}
