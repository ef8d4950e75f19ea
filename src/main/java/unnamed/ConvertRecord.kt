package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A row of table ConvertRecord (schema 6), in the column order ConvertRecordDaoImpl2 reads.
 */
@Entity(tableName = "ConvertRecord")
class ConvertRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var state: Int,
    var title: String?,
    var thumbnail: String?,
    var duration: Int,
    var mine: Int,
    var format: Int,
    var resolution: Int,
    var videoEncoder: Int,
    var audioEncoder: Int,
    var frameRate: Int,
    var audioBitrate: Int,
    var input: String?,
    var output: String?,
    var updateTime: Long,
    var createTime: Long,
) {
    // Selection mark of the converted list; not a column.
    @Ignore
    var isChecked: Boolean = false
}

/** Name, time and size by which ItemSorter orders the converted files. */
fun ConvertRecord.getName(): String = title ?: ""

fun ConvertRecord.getTime(): Long = updateTime

fun ConvertRecord.getSize(): Long = output?.let { java.io.File(AppPaths.convertVideoDir, it).length() } ?: 0L

/** Members the converted list reads, over the table's columns. */
val ConvertRecord.name: String
    @JvmName("displayName") get() = getName()

// output holds the file name inside the converted-video folder.
val ConvertRecord.fileName: String?
    get() = output

val ConvertRecord.uri: java.io.File
    get() = java.io.File(AppPaths.convertVideoDir, output ?: "")

// Converted files are videos (type 1); 0 would be audio.
val ConvertRecord.mediaType: Int
    get() = mine

// Opening a file stamps the row's update time.
var ConvertRecord.endTime: Long
    get() = updateTime
    set(value) { updateTime = value }

// The list's delete acts on the records marked in selection mode.
val ConvertRecord.isFinished: Boolean
    get() = isChecked
