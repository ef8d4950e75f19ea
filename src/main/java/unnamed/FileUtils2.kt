package unnamed

import java.io.File

object FileUtils2 {

    /**
     * Returns a File object for the given file.
     * If a File with the same path already exists, a numbered suffix such as " (1)" is added
     * to the filename to make it unique.
     *
     * @param file The initial file.
     * @return A unique File object.
     */
    fun uniqueFile(file: File): File {
        var result = file
        // The suffix is built from the original name each time, so "a.txt" becomes "a (1).txt",
        // then "a (2).txt", never "a (1) (2).txt".
        val name = file.nameWithoutExtension
        val extension = file.extension
        var count = 0
        // Check if the file exists and continue incrementing the suffix until a unique file is found.
        while (result.exists()) {
            count++
            // Append the count to the filename before the extension.
            result = if (extension.isEmpty()) {
                File(result.parentFile, "$name ($count)")
            } else {
                File(result.parentFile, "$name ($count).$extension")
            }
        }
        // Return the unique File object.
        return result
    }
}
