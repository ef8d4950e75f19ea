/*
 * Streams a zip raw resource into a folder one entry at a time, recreating each entry's relative
 * path below the root folder.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Unpacks a zip stored as a raw resource into a folder.
 */
class Unpacker {
    fun unpack(context: Context, res: Int, dir: String) {
        val root = File(dir)
        root.mkdirs()
        ZipInputStream(context.resources.openRawResource(res)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val file = File(root, entry.name)
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    // copyTo stops at the end of the current entry, because ZipInputStream reports
                    // end of stream there until nextEntry is called.
                    FileOutputStream(file).use { zip.copyTo(it) }
                }
            }
        }
    }
}
