/*
 * Finishes download tasks on the storage side: after a download ends it may re-encode audio to MP3
 * through FFmpeg, moves the file into the download directory under a free name, writes ID3 tags
 * and updates the task record, then logs analytics and copies the file into the music or video
 * collection on a background coroutine. Earlier parse callbacks feed it: onParseSingle puts ID3
 * info on the task and onParseSelected saves format, thumbnail, bitrate and duration that
 * onFinished later reads. deleteTasks removes a task's file and record. Both FFmpeg steps share
 * FfmpegExecutor.lock.
 */
package unnamed

import android.os.Build
import com.arthenica.mobileffmpeg.Config
import com.obvinix.service.aidl.bean.ParseResultFinishedV2
import com.obvinix.service.aidl.bean.ParseResultSelected
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.database.DownloadRecordDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.images.ArtworkFactory

class FinishedTaskHandler {
    /**
     * Both DAOs come from the same database; recordDao serves task records with their downloading
     * records, and resultDao saves single downloading records.
     */
    private val recordDao = DownloadRecordDB.getDatabase(ServiceApplication.instance).getTaskRecordDAO()
    private val resultDao = DownloadRecordDB.getDatabase(ServiceApplication.instance).downloadingRecordDAO
    private val galleryInserter = GalleryExporter

    /**
     * Each task is deleted by its tid in turn; a missing record or null file name only logs a
     * warning, and the loop goes on.
     */
    fun deleteTasks(arrayList: ArrayList<DownloadTask>) = arrayList.forEach { deleteById(it.tid) }

    private fun deleteById(id: Int) {
        val conv = recordDao.getById(id)
        if (conv != null) {
            val path = conv.fileName
            if (path != null) {
                // A relative stored name is resolved against the download directory; an absolute
                // one is used as it is.
                val file = File(path).let { if (it.isAbsolute) it else File(AppDirectories.downloadDir, path) }
                if (file.exists()) {
                    val isDel = FileUtils.deleteRecursively(file)
                    AppLogger.info("deleteById: file del: $isDel")
                } else {
                    AppLogger.info("deleteById: file not exist")
                }
                // The record is removed whether or not the file existed, but a record with a null
                // file name is kept.
                recordDao.delete(id)
            } else {
                AppLogger.warn("deleteById: path is null, id:$id")
            }
        } else {
            AppLogger.warn("deleteById: id not found, id:$id")
        }
    }

    /**
     * Returns true only when every conversion step succeeded; && short-circuits, so appleConvert
     * runs only after convertAudio returned true, and the record update, tagging and gallery work
     * run only after both did.
     */
    fun onFinished(taskInServer: DownloadTask, finishedV2: ParseResultFinishedV2) = run {
        val taskId = taskInServer.tid
        val tc = recordDao.getWithRecords(taskId)
        val b = if (tc == null) {
            AppLogger.warn("finished: taskRecord==null, id:$taskId")
            false
        } else {
            val taskRecord = tc.taskRecord
            convertAudio(taskInServer, taskRecord, finishedV2) && appleConvert(taskInServer, taskRecord, finishedV2) && run {
                // applyMediaInfo must come first: it moves the file into the download directory
                // and sets taskRecord.fileName, which writeId3Tags and addToGallery read.
                applyMediaInfo(taskInServer, taskRecord, finishedV2)
                writeId3Tags(taskInServer, taskRecord)

                // Analytics and gallery copying run on an IO coroutine in a fresh supervisor scope
                // that is never joined, so onFinished returns before they complete.
                CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                    if (tc.downloadingRecords.isNotEmpty()) {
                        val record = tc.downloadingRecords[0]
                        // Type 0 is logged as audio and any other type as video.
                        if (taskRecord.type == 0) {
                            // The request's abr takes priority, else the bitrate parsed from the
                            // quality text; when both are null the event text is "nullkbps".
                            val abr = taskInServer.createRequest().abr ?: finishedV2.quality?.let { MediaInfoReader.parseBitrate(it) }?.toInt()
                            AnalyticsTracker2.logStringEvent("DownloadType", "Audio")
                            AnalyticsTracker2.logStringEvent("File_Format", record.format)
                            AnalyticsTracker2.logStringEvent("File_Data", "${abr}kbps")
                        } else {
                            AnalyticsTracker2.logStringEvent("DownloadType", "Video")
                            AnalyticsTracker2.logStringEvent("File_Format", record.format)
                            // For example quality "1920x1080" is logged as "1920*1080", and a null
                            // quality logs the text "null".
                            AnalyticsTracker2.logStringEvent("File_Data", finishedV2.quality?.replace('x', '*').toString())
                        }
                    }
                    addToGallery(taskRecord, finishedV2)
                }

                true
            }
        }
        b
    }

    /**
     * Only type 0 records with ID3 info are tagged; any exception, such as an unreadable file or a
     * null thumbnail path, is logged and the task still counts as finished.
     */
    private fun writeId3Tags(
        task: DownloadTask,
        taskRecord: DownloadRecord
    ) {
        try {
            if (taskRecord.type == 0) {
                val id3Info = task.id3Info
                AppLogger.info("audioID3V2Info: $id3Info")
                if (id3Info == null) return
                val audioFile = AudioFileIO.read(File(AppDirectories.downloadDir, taskRecord.fileName))
                val tag = audioFile.tag
                AppLogger.info("audioID3V2Info: $tag")
                // Removes the trailing counter that applyMediaInfo may add for unique titles, e.g.
                // "Song (2)" becomes "Song ".
                tag.setField(FieldKey.TITLE, "\\(\\d+\\)$".toRegex().replace(taskRecord.title, ""))
                tag.setField(ArtworkFactory.createArtworkFromFile(File(taskRecord.thumbnailPath)))
                id3Info.artist?.let { tag.setField(FieldKey.ARTIST, it) }
                id3Info.sortComposer?.takeIf { it.isNotEmpty() }?.let { tag.setField(FieldKey.COMPOSER_SORT, it) }
                id3Info.artists?.let { tag.setField(FieldKey.ARTISTS, it) }
                id3Info.album_name?.let { tag.setField(FieldKey.ALBUM, it) }
                id3Info.year?.let { tag.setField(FieldKey.YEAR, it) }
                // A genres list takes precedence over the single genre value; the two are never
                // both written.
                if (id3Info.genres != null) {
                    tag.setField(FieldKey.GENRE, *id3Info.genres!!.toTypedArray())
                } else id3Info.genre?.let { tag.setField(FieldKey.GENRE, it) }

                // None of the tag changes reach the file until commit.
                audioFile.commit()
                AppLogger.info("audioID3V2Info: $tag")
            }
        } catch (e: Exception) {
            AppLogger.warn("audioID3V2Info: $e")
        }
    }

    private fun convertAudio(
        task: DownloadTask,
        taskRecord: DownloadRecord,
        result: ParseResultFinishedV2,
    ): Boolean {
        val abr = task.createRequest().abr
        AppLogger.debug("convert: $result, $abr, $taskRecord")
        val time = System.currentTimeMillis()

        // Applies only to type 0 records flagged needConvert; anything else returns true with no
        // change.
        if (taskRecord.type == 0 && taskRecord.needConvert) {
            val originalFile = File(result.path)
            // Encoding writes to a temp file beside the source, e.g. "a.m4a" goes to
            // "a.m4a.temp.output.mp3" and is later renamed to "a.mp3"; a leftover temp file is
            // deleted first.
            val destinationFile = File(originalFile.parentFile, FileUtils.nameWithoutExtension(originalFile) + ".mp3")
            val tempFile = File(originalFile.parentFile, originalFile.name + ".temp.output.mp3")
            if (tempFile.exists()) tempFile.delete()

            val command: Array<String>
            // Bitrate order: the request's abr, which is also saved on the record, then the
            // record's stored bitrate, then quality-based VBR; the stored value is a Float, so
            // 128f gives "-ab 128.0k".
            if (abr != null) {
                taskRecord.bitrate = abr.toFloat()
                command = arrayOf("-i", originalFile.absolutePath, "-acodec", "libmp3lame", "-ab", "${abr}k", tempFile.absolutePath) // kilobit
            } else {
                val oBitrate = taskRecord.bitrate
                if (oBitrate != null) command = arrayOf("-i", originalFile.absolutePath, "-acodec", "libmp3lame", "-ab", "${oBitrate}k", tempFile.absolutePath) // kilobit
                else command = arrayOf("-i", originalFile.absolutePath, "-acodec", "libmp3lame", "-q:a", "48", tempFile.absolutePath)
            }

            // only one ffmpeg command runs at a time
            val rc = try {
                // blockOn is paired with endBlock in the outer finally, which runs on every exit,
                // including the early returns from the catch blocks.
                task.blockOn()
                try {
                    AppLogger.info("FFmpegExecutor: wait lock")
                    // Waiting for the lock can be interrupted, which leads to the
                    // InterruptedException branch and a false result.
                    FfmpegExecutor.lock.lockInterruptibly()
                    task.markFinished()
                    AppLogger.debug("FFmpegExecutor: ${command.contentToString()}")
                    FfmpegRunner.execute(command)
                } finally {
                    AppLogger.verbose("FFmpegExecutor: ${FfmpegExecutor.lock.isHeldByCurrentThread}")
                    // The check is needed because lockInterruptibly may throw before the lock is
                    // taken, and unlocking a lock this thread does not hold throws
                    // IllegalMonitorStateException.
                    if (FfmpegExecutor.lock.isHeldByCurrentThread) FfmpegExecutor.lock.unlock()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                AppLogger.debug("convert: interrupted. $e")
                return false
            } catch (e: Exception) {
                AppLogger.error("convert: $e", e)
                return false
            } finally {
                task.endBlock()
            }

            // The source is deleted before the rename, so a source already named .mp3 is replaced
            // by the converted file; result.path then points at the MP3 for the later steps.
            if (rc == Config.RETURN_CODE_SUCCESS) {
                originalFile.delete()
                tempFile.renameTo(destinationFile)
                result.path = destinationFile.absolutePath
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                // A cancelled run returns false without markEnded, unlike a failed one.
                AppLogger.debug(String.format("Command execution stop with rc=%d.", rc))
                return false
            } else {
                AppLogger.error(String.format("Command execution failed with rc=%d and the output below.", rc))
                AppLogger.error(Config.getLastCommandOutput())
                task.markEnded()
                return false
            }

            AppLogger.debug("convert: time:${System.currentTimeMillis() - time}")
        }

        return true
    }

    private fun appleConvert(
        task: DownloadTask,
        taskRecord: DownloadRecord,
        result: ParseResultFinishedV2,
    ): Boolean {
        val request = task.createRequest()
        AppLogger.debug("appleConvert: $result, $request, $taskRecord")
        val time = System.currentTimeMillis()

        // Runs only for request index 19 on type 0 records; it re-encodes to VBR MP3 only when the
        // probe reports FFmpeg's MP4-family format name, other formats return true unchanged, and
        // a failed probe returns false.
        if (request.index == 19 && taskRecord.type == 0) {
            // Probes result.path, which convertAudio may already have changed to an MP3.
            val mediaInfo = MediaProbe.probe(result.path)

            if (mediaInfo == null) {
                AppLogger.warn("appleConvert: mediaInformation == null")
                return false
            }
            val format = mediaInfo.format
            AppLogger.info("appleConvert: $format")
            if (format != "mov,mp4,m4a,3gp,3g2,mj2") return true

            val originalFile = File(result.path)
            val destinationFile = File(originalFile.parentFile, FileUtils.nameWithoutExtension(originalFile) + ".mp3")
            val tempFile = File(originalFile.parentFile, originalFile.name + ".temp.output.mp3")
            if (tempFile.exists()) tempFile.delete()
            val command = arrayOf("-i", originalFile.absolutePath, "-codec:a", "libmp3lame", "-q:a", "2", tempFile.absolutePath) // var(0-9) 0最佳

            // only one ffmpeg command runs at a time
            val rc = try {
                // The lock handling and the blockOn/endBlock pairing match convertAudio.
                task.blockOn()
                try {
                    AppLogger.info("FFmpegExecutor: wait lock")
                    FfmpegExecutor.lock.lockInterruptibly()
                    task.markFinished()
                    AppLogger.debug("FFmpegExecutor: ${command.contentToString()}")
                    FfmpegRunner.execute(command)
                } finally {
                    AppLogger.verbose("FFmpegExecutor: ${FfmpegExecutor.lock.isHeldByCurrentThread}")
                    if (FfmpegExecutor.lock.isHeldByCurrentThread) FfmpegExecutor.lock.unlock()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                AppLogger.debug("appleConvert: interrupted. $e")
                return false
            } catch (e: Exception) {
                AppLogger.error("appleConvert: $e", e)
                return false
            } finally {
                task.endBlock()
            }

            if (rc == Config.RETURN_CODE_SUCCESS) {
                originalFile.delete()
                tempFile.renameTo(destinationFile)
                result.path = destinationFile.absolutePath
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                AppLogger.debug(String.format("Command execution stop with rc=%d.", rc))
                return false
            } else {
                AppLogger.error(String.format("Command execution failed with rc=%d and the output below.", rc))
                AppLogger.error(Config.getLastCommandOutput())
                task.markEnded()
                return false
            }

            AppLogger.debug("appleConvert: time:${System.currentTimeMillis() - time}")
        }

        return true
    }

    private fun addToGallery(
        taskRecord: DownloadRecord,
        result: ParseResultFinishedV2,
    ) {
        try {
            // A null file name throws here and is caught below, so nothing is copied.
            val targetName = taskRecord.fileName!!

            if (taskRecord.type == 0) {
                // Copying happens only when the matching setting is on, and both settings default
                // to false.
                if (SettingsStore.getBoolean("synchronousToMusic", false)) {
                    val audioFile = File(AppDirectories.downloadDir, targetName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29  Android 10
                        galleryInserter.copyAudioToGallery(ServiceApplication.instance, audioFile, targetName)
                    } else {
                        //noinspection deprecation
                        galleryInserter.copyAudioToGalleryBeforeQ(ServiceApplication.instance, audioFile, targetName)
                    }
                }
            } else {
                if (SettingsStore.getBoolean("synchronousToAlbum", false)) {
                    val videoFile = File(AppDirectories.downloadDir, targetName)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 29  Android 10
                        galleryInserter.copyVideoToGallery(videoFile, targetName)
                    } else {
                        //noinspection deprecation
                        galleryInserter.copyVideoToGalleryBeforeQ(ServiceApplication.instance, videoFile, targetName)
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.error("addToGallery", e)
        }
    }

    /**
     * Each candidate is built from the original base name, so when "clip.mp4" exists the result is
     * "clip (1).mp4", then "clip (2).mp4", never "clip (1) (2).mp4".
     */
    private fun File.uniqueFile(): File {
        val name = FileUtils.nameWithoutExtension(this)
        val extension = FileUtils.getExtension(this)
        var file = this
        var i = 0
        while (file.exists()) {
            i++
            file = File(file.parentFile, "$name ($i).$extension")
        }
        return file
    }

    /**
     * Needs result.path to be non-null; the downloaded file is moved into the download directory,
     * and size, status, name, duration and title are saved in a single update.
     */
    private fun applyMediaInfo(
        task: DownloadTask,
        taskRecord: DownloadRecord,
        result: ParseResultFinishedV2,
    ) {
        AppLogger.info("mediaInfo: $result")
        val oldFileName = taskRecord.fileName
        val tempFile = File(result.path!!)
        // Requests with index 3 or 4 are named from the title plus the result's extension; all
        // others keep the downloaded file's name.
        val destinationFileName = when (task.createRequest().index) {
            3, 4 -> taskRecord.title + "." + result.ext
            else -> tempFile.name
        }
        val destinationFile = File(AppDirectories.downloadDir, destinationFileName).uniqueFile()

        tempFile.renameTo(destinationFile)

        AppLogger.info("mediaInfo: ${tempFile.length()}, ${destinationFile.absolutePath}, ${tempFile.absolutePath}")
        val duration = result.duration
        // A null or zero duration keeps the record's current duration, such as one set by
        // onParseSelected.
        if (duration != null && duration != 0f) taskRecord.duration = duration.toFloat()
        // Size is read after the rename, so it measures the moved file.
        taskRecord.size = destinationFile.length()
        taskRecord.status = 800
        taskRecord.fileName = destinationFile.name

        var uniqueTitle = taskRecord.title
        var i = 0
        // Tries "Song", then "Song (1)", "Song (2)" and so on until the DAO reports no match for
        // this id and title.
        while (recordDao.countTitle(taskRecord.id, uniqueTitle) > 0) {
            uniqueTitle = taskRecord.title + " (" + ++i + ")"
        }
        taskRecord.title = uniqueTitle

        // The old name is used as a path exactly as stored and is not resolved against the
        // download directory.
        if (oldFileName != null) FileUtils.deleteRecursively(File(oldFileName))
        recordDao.update(taskRecord)
    }

    fun onParseSingle(
        taskInServer: DownloadTask,
        parseResultSingleV2: ParseResultSingleV2,
    ) {
        // Keeps the parsed ID3 details on the task so that writeId3Tags can use them when the task
        // finishes.
        taskInServer.id3Info = parseResultSingleV2.getExternalInfo()
    }

    fun onParseSelected(
        taskInServer: DownloadTask,
        selected: ParseResultSelected?,
    ) {
        // Does nothing when there is no selection or no stored record.
        selected ?: return
        val tc = recordDao.getWithRecords(taskInServer.tid) ?: return
        val taskRecord = tc.taskRecord

        if (tc.downloadingRecords.isNotEmpty()) {
            val record = tc.downloadingRecords[0]
            // The first downloading record takes the selected extension, or "webm" when none is
            // given.
            record.format = selected.format?.ext ?: "webm"
            resultDao.update(record)
        }

        val index = taskInServer.createRequest().index
        AppLogger.info("selected: $index")
        // The thumbnail moves into the thumbnail directory only for indexes other than 3, 4 and
        // -1, and only when the record already has a thumbnail path; afterwards the record and the
        // selection both point at the new file.
        if (index != 3 && index != 4 && index != -1 && taskRecord.thumbnailPath != null) {
            val tempPath = selected.thumbnail?.path
            if (tempPath == null) {
                AppLogger.debug("selected: tempPath == null")
                // Returning here also skips the bitrate, duration and record update below.
                return
            }

            val tempFile = File(tempPath)
            val destinationFile = File(AppDirectories.thumbnailDir, tempFile.name)
            tempFile.renameTo(destinationFile)
            taskRecord.thumbnailPath = destinationFile.absolutePath
            selected.thumbnail.path = destinationFile.absolutePath
        }
        // A bitrate is stored only for audio that needs conversion, and convertAudio uses it when
        // the request has no abr.
        if (taskRecord.type == 0 && taskRecord.needConvert) selected.format?.quality?.toInt()?.toFloat()?.let { taskRecord.bitrate = it }
        if (selected.duration != null) taskRecord.duration = selected.duration
        AppLogger.debug("selected: $taskRecord")
        recordDao.update(taskRecord)
    }
}
