package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A row of table TaskRecord: one download task, from the request until the finished file (state
 * 800). The callers' other names for the same columns are kept as aliases below.
 */
@Entity(tableName = "TaskRecord")
class TaskRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo(name = "thumbnail")
    var thumbnailPath: String?,
    var url: String,
    // the temp download path until the task finishes, then the file name inside Download/
    @ColumnInfo(name = "pathName")
    var fileName: String?,
    var title: String,
    var size: Long = 0,
    var duration: Float = 0f,
    @ColumnInfo(name = "abr")
    var bitrate: Float? = null,
    var headers: String? = null,
    var time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "updateTime")
    var lastOpenedTime: Long = time,
    @ColumnInfo(name = "state")
    var status: Int,
    // 0 audio, 1 video
    var type: Int,
    var spendTime: Long = 0,
    // the quality code TaskRecorder.addAudio stores; 0 keeps the downloaded audio as it is
    @ColumnInfo(name = "reported")
    var qualityCode: Int = 0,
) {
    @Ignore
    var isSelected = false

    val needConvert: Boolean get() = qualityCode != 0
    val mediaType: Int get() = type
    val path: String? get() = thumbnailPath
    val filePath: String? get() = thumbnailPath
    val thumbnail: String? get() = thumbnailPath
    val tid: Int get() = id
    val tempPath: String? get() = fileName
    val needConvertAudio: Boolean get() = needConvert
    val customFormat: Float? get() = bitrate

    override fun toString(): String {
        return "TaskRecord(id=$id, title='$title', fileName=$fileName, state=$status, type=$type, qualityCode=$qualityCode, bitrate=$bitrate, duration=$duration, size=$size)"
    }

    companion object {
        /**
         * The code stored for a record whose download is converted to the given media type (0
         * audio); 0 itself means no conversion.
         */
        @JvmStatic
        fun getQualityCode(type: Int): Int = type + 1
    }
}

/**
 * A row of table DownloadRecord (named DownloadingRecord before schema 2): the chosen format of a
 * task, linked by rid.
 */
@Entity(tableName = "DownloadRecord")
class DownloadingRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    var url: String,
    // the extension of the selected format (a placeholder until the task has selected one)
    @ColumnInfo(name = "pathName")
    var format: String,
    // the format id or quality string the task was started with
    @ColumnInfo(name = "formatId")
    var quality: String?,
    var rid: Int,
)

/**
 * A task row with its DownloadRecord rows.
 */
class TaskWithRecords(val taskRecord: TaskRecord, val downloadingRecords: List<DownloadingRecord>) {
    val record: TaskRecord get() = taskRecord
    val items: List<DownloadingRecord> get() = downloadingRecords
}

/**
 * The UI names the task row DownloadRecord.
 */
typealias DownloadRecord = TaskRecord

/**
 * Maps a task type of schema 4 to its media kind: 2 (audio), anything else video.
 */
object TaskTypeMapper {
    fun map(type: Int): Int = if (type == 2) 2 else 1
}
