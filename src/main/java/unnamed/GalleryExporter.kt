/*
 * Copies finished audio and video files into the shared Music and Movies collections, under a
 * "Clip Studio" folder. On API 29 and above, a copy inserts a MediaStore row marked pending,
 * writes through the row's file descriptor, then clears the pending flag. Older paths either
 * insert a row carrying an absolute DATA path, or write straight into the public directory and ask
 * the media scanner to index the file. MIME types come from the file's tracks through
 * MediaExtractor, with a fallback to the file name's extension. All but copyVideoToGallery return
 * a Boolean; that one returns nothing and deletes its row when the copy fails.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object GalleryExporter {
    
    /**
     * The media scanner calls this once the audio file copied by copyAudioToGalleryBeforeQ is
     * indexed.
     */
    fun logAudioSaved(path: String, uri: Uri) {
        AppLogger.info("saveAudioToMusic: $path $uri")
    }

    /**
     * Returns true only after every byte is copied, and false on any caught failure. Pass a null
     * mimeType to have it detected; a detected type that MediaStore rejects triggers one retry
     * with audio/mpeg.
     */
    fun copyAudioToGallery(context: Context, file: File, fileName: String, mimeType: String? = null): Boolean {
        var fileOutputStream: FileOutputStream? = null
        var fileInputStream: FileInputStream? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        return try {
            val contentResolver = context.contentResolver
            val values = ContentValues()
            // Only the first dot counts, and it feeds the name-based fallback below.
            val indexOf = fileName.indexOf('.')
            // An exception thrown while probing the tracks ends the copy in the catch blocks
            // below.
            var _mimeType = mimeType ?: file.getMimeType()
            AppLogger.info("copyAudioToGallery: ${file.getAbsolutePath()}, $_mimeType")
            if (_mimeType == null) {
                // For example, "clip.mp3" has its dot at index 4 and gives "audio/mp3", while
                // "clip" (index -1) or ".mp3" (index 0) gives "audio/mpeg".
                _mimeType = if (indexOf <= 0) "audio/mpeg" else "audio/".plus(fileName.substring(indexOf + 1, fileName.length))
            }
            val insert: Uri?
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and above the folder is given as a path relative to the volume root
                // instead of an absolute DATA path.
                values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/Clip Studio")
                values.put(MediaStore.Audio.Media.TITLE, fileName)
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Audio.Media.MIME_TYPE, _mimeType)
                values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())
                // Hidden from other apps until the copy below is complete
                values.put("is_pending", 1)
                // The row goes on the primary external volume, and its returned Uri is the target
                // of the write below.
                insert = contentResolver.insert(MediaStore.Audio.Media.getContentUri("external_primary"), values)
            } else {
                values.put(MediaStore.Audio.Media.TITLE, fileName)
                values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Audio.Media.MIME_TYPE, _mimeType)
                values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                values.put(MediaStore.Audio.Media.DATA, File(Environment.getExternalStorageDirectory(), "Music/Clip Studio/$fileName").getAbsolutePath())
                insert = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            }
            // If the insert returned null, this throws, the generic catch logs it, and the method
            // returns false.
            parcelFileDescriptor = contentResolver.openFileDescriptor(insert!!, "w")
            fileOutputStream = FileOutputStream(parcelFileDescriptor!!.fileDescriptor)
            fileInputStream = FileInputStream(file)
            val readBuff = ByteArray(8192)
            var read: Int
            // read returns -1 at end of stream, so the loop stops there and copies exactly the
            // bytes read on each pass.
            while (true) {
                if (fileInputStream.read(readBuff).also { read = it } <= 0) break
                fileOutputStream.write(readBuff, 0, read)
            }
            // Clearing the pending flag only after the full write means other apps never see a
            // partly written item.
            if (Build.VERSION.SDK_INT >= 29) {
                values.clear()
                values.put("is_pending", 0)
                contentResolver.update(insert, values, null, null)
            }
            true
        } catch (illegalArgumentException: IllegalArgumentException) {
            // This logs the caller's mimeType, which is null on a first attempt that detected its
            // own type.
            AppLogger.warn("copyAudioToGallery: $illegalArgumentException, $mimeType")
            // Retry once with a generic audio type when the detected one is rejected
            if ((illegalArgumentException.message?.contains("Unsupported MIME type") == true) && mimeType == null) {
                return copyAudioToGallery(context, file, fileName, "audio/mpeg")
            }
            return false
        } catch (e: Exception) {
            AppLogger.error("copyAudioToGallery: $e")
            e.printStackTrace()
            return false
        } finally {
            // This also runs after the retry returns; every close is null-safe because the failure
            // can happen before any stream exists.
            try {
                fileOutputStream?.close()
                fileInputStream?.close()
                parcelFileDescriptor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes straight into the public Music directory without MediaStore, then asks the media
     * scanner to index the new file.
     */
    fun copyAudioToGalleryBeforeQ(context: Context, file: File, fileName: String): Boolean {
        AppLogger.info("copyAudioToGalleryBeforeQ: ${file.getAbsolutePath()}")
        val destFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
            "Clip Studio/$fileName"
        )
        // The result of mkdirs is ignored; a missing folder surfaces as an exception from
        // FileOutputStream and a false result.
        destFile.parentFile?.let { if (!it.exists()) it.mkdirs() }
        var fileInputStream: FileInputStream? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        return try {
            fileInputStream = FileInputStream(file)
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(destFile))
            val readBuff = ByteArray(1024)
            var read: Int
            while (true) {
                if (fileInputStream.read(readBuff).also { read = it } <= 0) break
                bufferedOutputStream.write(readBuff, 0, read)
            }
            // Flushing pushes the buffered bytes into the file before the scan request; the stream
            // itself is closed in finally.
            bufferedOutputStream.flush()
            // The scan runs asynchronously, so true is returned without waiting for the callback
            // that logs the resulting Uri.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(destFile.absolutePath),
                arrayOf("audio/*")
            ) { s, uri -> logAudioSaved(s, uri) }
            true
        } catch (e: Exception) {
            AppLogger.error("copyAudioToGallery: $e")
            e.printStackTrace()
            return false
        } finally {
            try {
                fileInputStream?.close()
                bufferedOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun logVideoSaved(path: String, uri: Uri) {
        AppLogger.info("saveVideoToAlbum: $path $uri")
    }

    /**
     * Uses the resolver of ServiceApp.instance, not a passed Context. Track probing and the insert
     * run outside the try, so exceptions from them reach the caller.
     */
    fun copyVideoToGallery(file: File, fileName: String) {
        val contentResolver = ServiceApp.instance.getContentResolver()
        val values = ContentValues()
        val indexOf = fileName.indexOf('.')
        var _mimeType = file.getMimeType()
        if (_mimeType == null) {
            // For example, "take.mov" gives "video/mov", and a name with no dot after its first
            // character gives "video/mp4".
            _mimeType = if (indexOf > 0) "video/".plus(fileName.substring(indexOf + 1, fileName.length)) else "video/mp4"
        }
        val saveUri = if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Clip Studio")
            values.put(MediaStore.Video.Media.TITLE, fileName)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Video.Media.MIME_TYPE, _mimeType)
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
            // Hidden from other apps until the copy below is complete
            values.put("is_pending", 1)
            contentResolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values)
        } else {
            values.put(MediaStore.Video.Media.TITLE, fileName)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Video.Media.MIME_TYPE, _mimeType)
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Audio.Media.DATA, File(Environment.getExternalStorageDirectory(), "Movies/Clip Studio/$fileName").getAbsolutePath())
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        }
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var fileOutputStream: FileOutputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
            // If the insert returned null, this throws, and the catch below handles it like any
            // failed copy.
            parcelFileDescriptor = contentResolver.openFileDescriptor(saveUri!!, "w")
            fileOutputStream = FileOutputStream(parcelFileDescriptor!!.getFileDescriptor())
            fileInputStream = FileInputStream(file)
            val readBuff = ByteArray(8192)
            var read: Int
            while (true) {
                if (fileInputStream.read(readBuff).also { read = it } <= 0) break
                fileOutputStream.write(readBuff, 0, read)
            }
            // The streams are closed on success before the pending flag is cleared below; finally
            // closes them again.
            fileOutputStream.close()
            fileInputStream.close()
            parcelFileDescriptor.close()
        } catch (e: Exception) {
            AppLogger.logException(e)
            // The inserted row is deleted so a failed copy leaves no empty or partial entry in the
            // collection.
            saveUri?.let { contentResolver.delete(it, null, null) }
            // Returning here skips the pending-flag update below, since the row no longer exists.
            return
        } finally {
            try {
                fileOutputStream?.close()
                fileInputStream?.close()
                parcelFileDescriptor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This is reached only after a successful copy, and it publishes the item on API 29 and
        // above.
        if (Build.VERSION.SDK_INT >= 29) {
            values.clear()
            values.put("is_pending", 0)
            saveUri?.let { contentResolver.update(it, values, null, null) }
        }
    }

    fun copyVideoToGalleryBeforeQ(context: Context, file: File, fileName: String): Boolean {
        val destFile = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            "Clip Studio/$fileName"
        )
        destFile.parentFile?.let { if (!it.exists()) it.mkdirs() }
        var fileInputStream: FileInputStream? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        return try {
            fileInputStream = FileInputStream(file)
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(destFile))
            val readBuff = ByteArray(1024)
            var read: Int
            while (true) {
                if (fileInputStream.read(readBuff).also { read = it } <= 0) break
                bufferedOutputStream.write(readBuff, 0, read)
            }
            bufferedOutputStream.flush()
            MediaScannerConnection.scanFile(
                context,
                arrayOf(destFile.absolutePath),
                arrayOf("video/*")
            ) { s, uri -> logVideoSaved(s, uri) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                fileInputStream?.close()
                bufferedOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    
    // MIME type of the first video track, otherwise of the last track found
    private fun File.getMimeType(): String? {
        var mimeType: String? = null
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(this.absolutePath)
            // With zero tracks the loop never runs and null is returned, which sends callers to
            // the file-name fallback.
            for (i in 0 until extractor.getTrackCount()) {
                val mediaFormat: MediaFormat = extractor.getTrackFormat(i)
                mimeType = mediaFormat.getString("mime")
                if (mimeType!!.startsWith("video")) break
            }
            return mimeType
        } finally {
            // This runs on every call, successful or not, so an error-level line is logged each
            // time before the extractor's resources are released.
            AppLogger.error("getMime: " + this.getAbsolutePath())
            extractor.release()
        }
    }
}
