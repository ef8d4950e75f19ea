package unnamed

import java.io.File

object FileUtils {
    // Keeps deleting after a failure; the result tells whether everything is gone.
    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
        var result = true
        file.walkBottomUp().forEach {
            // A file that is already gone counts as deleted. Bottom-up order empties a directory
            // before deleting it.
            if (!(it.delete() || !it.exists())) result = false
        }
        return result
    }

    @JvmStatic
    fun nameWithoutExtension(file: File): String = file.name.substringBeforeLast(".")


    @JvmStatic
    fun getExtension(file: File) = file.name.substringAfterLast ('.', "")

    // Writes text to path, replacing what the file held.
    @JvmStatic
    fun writeToFile(text: String, path: String) {
        File(path).writeText(text)
    }
}
