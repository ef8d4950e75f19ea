/*
 * Resolves the app's external-files subdirectories into absolute path strings, all in one pass the
 * first time the object is touched.
 */
package unnamed

object AppDirectories {

    /**
     * If any lookup returns null, as when external storage is unavailable, the !! throws and the
     * whole object fails to initialize.
     */
    val logDir: String = ServiceApp.instance.getExternalFilesDir("log")!!.absolutePath

    val tempDir = ServiceApp.instance.getExternalFilesDir("temp")!!.absolutePath

    val tempDirAlt = ServiceApp.instance.getExternalFilesDir("temp_d")!!.absolutePath

    val downloadDir = ServiceApp.instance.getExternalFilesDir("Download")!!.absolutePath

    val thumbnailDir: String = ServiceApp.instance.getExternalFilesDir("Thumbnail")!!.absolutePath

    val thumbnailTempDir = ServiceApp.instance.getExternalFilesDir("Thum_temp")!!.absolutePath

    val updateDir = ServiceApp.instance.getExternalFilesDir("update")!!.absolutePath

    val convertVideoDir = ServiceApp.instance.getExternalFilesDir("convert_video")!!.absolutePath

    val convertVideoTempDir = ServiceApp.instance.getExternalFilesDir("convert_video_temp")!!.absolutePath

    val duplicationDir = ServiceApp.instance.getExternalFilesDir("duplication")!!.absolutePath
}
