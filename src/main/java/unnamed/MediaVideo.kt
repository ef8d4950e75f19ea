/*
 * Holds one video's metadata plus a mutable selection flag; toString prints every field, including
 * the flag.
 */
package unnamed

import android.net.Uri

class MediaVideo (
    val id: Long,
    val uri: Uri,
    val name: String,
    val mime: String,
    var duration: Int,
    val size: Long,
    val date: Long,
    val path: String) {
    /**
     * Not a constructor parameter, so it starts false on every new instance.
     */
    var isChecked: Boolean = false

    override fun toString(): String {
        return "MediaVideo(id=$id, uri=$uri, name='$name', mime='$mime', duration=$duration, size=$size, date=$date, path='$path', checked=$isChecked)"
    }
}
