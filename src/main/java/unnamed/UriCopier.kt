package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Copies what a (content or file) Uri points to into a file.
 */
object UriCopier {
    fun copy(context: Context, uri: Uri, target: File) {
        target.parentFile?.mkdirs()
        context.contentResolver.openInputStream(uri)!!.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }
}
