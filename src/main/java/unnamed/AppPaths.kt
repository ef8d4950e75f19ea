/*
 * Resolves the app's external-storage directories once, when the object is first used, and exposes
 * their absolute paths for logs, temporary files, downloads, thumbnails, updates, converted videos
 * and duplicates.
 */
package unnamed

import com.obvinix.videoconverter.DownloaderApp

object AppPaths {
   /**
    * DownloaderApp.instance must already be set, and getExternalFilesDir returns null when storage
    * is unavailable, so this !! makes the first access throw.
    */
   val logDir: String = DownloaderApp.instance.getExternalFilesDir("log")!!.absolutePath

   val tempDir: String = DownloaderApp.instance.getExternalFilesDir("temp")!!.absolutePath

   val tempDownloadDir: String = DownloaderApp.instance.getExternalFilesDir("temp_d")!!.absolutePath

   val downloadDir: String = DownloaderApp.instance.getExternalFilesDir("Download")!!.absolutePath

   val thumbnailDir: String = DownloaderApp.instance.getExternalFilesDir("Thumbnail")!!.absolutePath
   val thumbnailTempDir: String = DownloaderApp.instance.getExternalFilesDir("Thum_temp")!!.absolutePath

   val updateDir: String = DownloaderApp.instance.getExternalFilesDir("update")!!.absolutePath

   val convertVideoDir: String = DownloaderApp.instance.getExternalFilesDir("convert_video")!!.absolutePath

   val convertVideoTempDir: String = DownloaderApp.instance.getExternalFilesDir("convert_video_temp")!!.absolutePath

   val duplicationDir: String = DownloaderApp.instance.getExternalFilesDir("duplication")!!.absolutePath
}
