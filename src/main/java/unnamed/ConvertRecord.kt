package unnamed

import androidx.room.Entity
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
)

/** Name, time and size by which ItemSorter orders the converted files. */
fun ConvertRecord.getName(): String = title ?: ""

fun ConvertRecord.getTime(): Long = updateTime

fun ConvertRecord.getSize(): Long = output?.let { java.io.File(it).length() } ?: 0L
