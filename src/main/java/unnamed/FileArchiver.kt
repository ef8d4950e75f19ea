/*
 * Renames a file to "<name><millis>.archive" in its own folder once it reaches 10 MiB.
 */
package unnamed

import java.io.File

object FileArchiver {

    fun archiveIfLarge(path: String) {

        val file = File(path)
        val maxSize = 10L * 1024 * 1024

        // A missing file reports length 0 and is skipped.
        if (file.length() < maxSize) {
            return
        }
        // 应该归档
        val newName = "${file.nameWithoutExtension}${System.currentTimeMillis()}.archive"
        file.renameTo(File(file.parentFile, newName))

    }
}
