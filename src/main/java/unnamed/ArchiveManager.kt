/*
 * Rotates a log file once it reaches a size limit by renaming it with a timestamp and an .archive
 * extension. Deletes .archive files in a folder once they have not been modified for over a week.
 */
package unnamed

import java.io.File

object ArchiveManager {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private const val MAX_LOG_SIZE_BYTES = 10 * 1024 * 1024 // 10 MB

    // 按文件大小收集日志归档
    fun archiveBySize(path: String) {
        // 判断日志文件大小是否超过上限
        val logFile = File(path)
        "archiveBySize: ${logFile.length()}"

        when {
            // A missing file has length 0, so it is left alone.
            logFile.length() < MAX_LOG_SIZE_BYTES -> return // 文件大小未超过限制,不处理
        }

        // 文件大小超过10MB,进行归档操作
        val timestamp = System.currentTimeMillis()
        // For example, app.log becomes app1700000000000.archive in the same folder, so the next
        // write starts a new app.log.
        val archiveFileName = "${logFile.nameWithoutExtension}${timestamp}.archive"
        logFile.renameTo(File(logFile.parentFile, archiveFileName))
    }


    //清理过期的日志归档 超过一周的删除掉
    fun clearOldArchives(directoryPath: String) {
        val logDir = File(directoryPath)
        when {
            !logDir.isDirectory -> return // 不是目录,不处理
        }

        logDir.listFiles()?.forEach { file ->
            when {
                // Only the .archive extension produced by archiveBySize is considered; other files
                // in the folder are kept.
                !file.extension.equals("archive") -> return@forEach // 不是归档文件,跳过
            }

            val lastModifiedTime = file.lastModified()
            "clearOldArchiveLog: $lastModifiedTime"
            // 检查文件是否超过一周
            val isOldFile: Boolean = (System.currentTimeMillis() - lastModifiedTime) > 7 * 24 * 60 * 60 * 1000
            when {
                isOldFile -> {
                    // 文件超过一周,删除
                    val isDeleted = file.delete()
                    "clearOldArchiveLog: $isDeleted"
                }
            }
        }
    }
}
