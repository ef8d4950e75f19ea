package unnamed

import java.io.File

object FileHelper {
    /**
     * Deletes the folder's contents; the folder itself stays.
     */
    fun clearDir(path: String) {
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }
}
