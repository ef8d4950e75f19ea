package unnamed

import android.net.Uri

object FileNames {
    /**
     * The extension of the url's last path segment with its dot (".mp4"), or "" when it has none.
     */
    fun extensionOf(url: String): String {
        val name = Uri.parse(url).lastPathSegment ?: return ""
        val ext = name.substringAfterLast('.', "")
        return if (ext.isNotEmpty() && ext.length <= 5 && ext.all { it.isLetterOrDigit() }) ".$ext" else ""
    }
}
