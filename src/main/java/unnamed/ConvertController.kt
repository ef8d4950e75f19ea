/*
 * Runs a batch of video conversions one after another, stores a record for each in the database
 * and reports progress to a binder callback. convert resets the stop flag, clears temp files and
 * inserts one record per request, then convertHelper handles each request on the calling thread:
 * copy the input into app storage, probe it, pick a unique output name, run ConvertExecutor into
 * the temp directory and move the result into the output directory. A background thread polls a
 * progress file once a second and turns the time it reads into a percentage of the current
 * request's duration. The loop and that thread share the current index, a copying flag and a
 * finish flag through atomics. stopConvert sets the volatile stopped flag, which the loop checks
 * before and after each item.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.DeadObjectException
import com.obvinix.convert.bean.ConvertProgressData
import com.obvinix.convert.bean.ConvertState
import com.obvinix.convert.bean.VideoConvertIndexRequest
import com.obvinix.service.database.DownloadRecordDB
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConvertController {

    /**
     * Resolved once, when the controller is built, from the database singleton for App.context.
     */
    private val recordDao: ConvertRecordDao2 = DownloadRecordDB.getInstance(App.context).downloadRecordDAO

    private val galleryExporter: GalleryExporter = GalleryExporter
    /**
     * Written by stopConvert and read by the conversion loop, which may run on another thread;
     * volatile makes the write visible to the loop.
     */
    @Volatile
    var stopped = false

    /**
     * Receives every event sent through sendProgress; cleared by sendProgress when its binder
     * throws DeadObjectException.
     */
    var callback: ConvertCallback? = null

    /**
     * Runs only when the "synchronousConvertToAlbum" setting is on, and picks the exporter call by
     * API level. Any exception is logged and swallowed, so a gallery failure does not change the
     * item's recorded state.
     */
    private fun addToGallery(request: VideoConvertIndexRequest) {
        try {
            val isAddToAlbum = SettingsStore.getBoolean("synchronousConvertToAlbum", false)

            if (isAddToAlbum) {
                val convertVideo = File(AppDirectories.convertVideoDir, request.outputFileName)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    galleryExporter.copyVideoToGallery(convertVideo, request.outputFileName)
                } else {
                    galleryExporter.copyVideoToGalleryBeforeQ(App.context, convertVideo, request.outputFileName)
                }
            }
        } catch (e: java.lang.Exception){
            AppLogger.error("addToGallery", e)
        }
    }

    /**
     * delete the files directly inside the temp directory
     */
    fun clearTempFiles() {
        // Only direct children are deleted; listFiles returns null on an I/O error, which the safe
        // call turns into a no-op.
        val folder = File(AppDirectories.convertVideoTempDir)
        if (folder.isDirectory) {
            val files = folder.listFiles()
            files?.forEach {
                it.delete()
            }
        }
    }

    /**
     * The order matters: resetStopped first, so a stop from an earlier batch does not skip this
     * one. Each record is inserted with id 0, and the row id returned by the DAO becomes its id,
     * so the later updates hit that row. Exceptions are logged and not rethrown.
     */
    fun convert(context: Context, requestArray: Array<VideoConvertIndexRequest>) {
        try {
            resetStopped()
            clearTempFiles()
            //initialize record list and insert records to db
            val records = Array(requestArray.size) { index ->
                val request = requestArray[index]
                val record = ConvertRecord(
                    id = 0,
                    state = 0,
                    title = request.outputName,
                    thumbnail = request.inputUri,
                    mine = 1,
                    format = request.videoFormat,
                    resolution = request.resolution,
                    videoEncoder = request.videoEncoder,
                    audioEncoder = request.audioEncoder,
                    frameRate = request.frameRate,
                    audioBitrate = request.audioBitrate,
                    input = request.inputUri,
                    output = request.outputFileName,
                    duration = request.duration,
                    updateTime = System.currentTimeMillis(),
                    createTime = System.currentTimeMillis()
                )

                // The DAO returns a Long row id, which is narrowed to Int here.
                record.id = recordDao.insert(record).toInt()
                record
            }

            // Blocks until every request in the batch has been handled.
            convertHelper(context, requestArray, records)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("convert: $e")
        }
    }

    /**
     * convert sequentially, a watcher thread reads the progress file and reports the progress
     * @param requests array of VideoConvertIndexRequest
     */
    fun convertHelper(context: Context, requests: Array<VideoConvertIndexRequest>, records: Array<ConvertRecord>) {
        AppLogger.debug("convertHelper: start, $stopped")
        val total = requests.size
        // Any progress.txt from an earlier run is archived first, so the watcher does not read
        // that run's times.
        val progressFile = createProgressPath()
        // The index tells the watcher whose duration to divide by. The copying flag pauses the
        // watcher while an input is copied, because during the copy the progress file still holds
        // the previous item's time while the index already points to the new item.
        val index = AtomicInteger(0)
        // Set in the finally block below, so the watcher stops even when the loop throws.
        val finish = AtomicBoolean(false)
        val coping = AtomicBoolean(false)
        //progress watcher thread
        Thread {
            while (!finish.get()) {
                //read progress duration every 1 second
                Thread.sleep(1000)

                try {
                    if (coping.get()) {
                        AppLogger.debug("convertHelper thread: duplicating")
                        continue
                    }
                    val file = File(progressFile)
                    // The file is read as "key=value" lines; ffmpeg appends a block of 12 to it at
                    // each report, so the last block holds the newest time. A missing file or
                    // fewer than six lines throws, is logged, and the watcher retries a second later.
                    val lines = file.readLines().takeLast(12)
                    if (lines.isNotEmpty()) {
                        //line at index 5 holds the processed time, in micro-second
                        val current = lines[5].split("=")[1].toLong()
                        // The duration is in milliseconds; times 1000 gives microseconds to match
                        // current. For example, 60000 ms gives 60,000,000.
                        val max = requests[index.get()].duration * 1000L

                        AppLogger.debug("convertHelper thread: $current, $max")
                        // Times at or past the end are not reported.
                        if (max > current) {
                            // max / 100 is integer division giving microseconds per percent. For
                            // example, with max 60,000,000 that is 600,000, and current 15,000,000
                            // gives 25.0, sent as 25.
                            val curMilli = current.toFloat() / (max / 100)
                            sendProgress(ConvertProgressData(0, ConvertState.Converting(curMilli.toInt())))
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.error("convertHelper thread: $e")
                }
            }
            AppLogger.debug("convertHelper thread: finished")
        }.start()

        try {
        val successList = BooleanArray(total)
        var successCount = 0
        for ((i, request) in requests.withIndex()) {
            // Set before anything else for this item, so the watcher's next read uses this item's
            // duration.
            index.set(i)

            val record = records[i]
            // Each item starts with 0% and a PartiallyStart event carrying its position and the
            // total.
            sendProgress(ConvertProgressData(0, ConvertState.Converting(0)))
            sendProgress(ConvertProgressData(0, ConvertState.PartiallyStart(i, total, record.title)))

            // After a stop, every remaining item is saved with state 601 without converting. The
            // continue skips its PartiallyDone event.
            if (stopped) {
                record.state = 601
                successList[i] = false
                recordDao.update(record)
                continue
            }

            coping.set(true)
            copyInput(request)
            coping.set(false)

            // Probes the local copy, because copyInput has already replaced inputUri.
            val wrap1 = ConvertJob(request, InputProbe.probe(request.inputUri))

            request.tag = progressFile
            AppLogger.debug("convertHelper: b ${request.outputName}")
            // pick an output file name that does not exist yet
            val duplicateFile = FileUtils2.uniqueFile(File(AppDirectories.convertVideoDir, request.outputFileName))
            AppLogger.debug("convertHelper: a ${duplicateFile.nameWithoutExtension}")
            // outputFileName is built from outputName, so it names the unique file from here on.
            request.outputName = duplicateFile.nameWithoutExtension

            // A trial converts a third of the duration, for example 9000 becomes 3000.
            if (request.enabled) request.duration = (request.duration / 3f).toInt()
            val tempOutFile = File(AppDirectories.convertVideoTempDir, request.outputFileName)
            //convert and save file to convertVideoTempDir
            val success = ConvertExecutor.execute(wrap1, AppDirectories.convertVideoTempDir)
            // A failure is stored as 700 and a success as 800; the stop check below can still
            // change either to 601.
            if (!success) {
                successList[i] = false
                record.state = 700
                AnalyticsTracker2.logIntEvent("Output_VideoFail", 1)
            } else {
                successCount++
                successList[i] = true
                // Moves the result from the temp directory to the output directory under the
                // unique name chosen above.
                tempOutFile.renameTo(File(AppDirectories.convertVideoDir, request.outputFileName))

                record.state = 800
                // Stores the duration as converted, which is a third of the original for a trial.
                record.duration = request.duration
                var a = 0
                var fileName1 = record.title
                // Appends " (n)" until no other record has that title, giving for
                // example "clip", "clip (1)", "clip (2)".
                while (recordDao.countOtherWithTitle(record.id, fileName1) > 0) {
                    fileName1 = record.title + " (${++a})"
                }
                record.title = fileName1
                // The stored output is the unique file's full name, extension included.
                record.output = duplicateFile.name

                // The gallery copy and the analytics run in a new IO coroutine that is not
                // awaited, so the loop goes on to the next item while they run. Each launch gets
                // its own Job.
                CoroutineScope(Job()).launch(Dispatchers.IO) {
                    addToGallery(request)
                    reportOutputFormat(wrap1)
                    AnalyticsTracker2.logIntEvent("Output_VideoSuccess", 1)
                }
            }

            // A stop that arrives during this item overrides 800 or 700 with 601.
            if (stopped) {
                record.state = 601
            }

            //update conversion status
            AppLogger.debug("convertHelper: $record")
            // One update per item, made after its state, title and output are final.
            recordDao.update(record)
            sendProgress(ConvertProgressData(0, ConvertState.PartiallyDone(i, total, success, record.title)))
        }

        // For example, 3 requests with 2 successes send PartiallyFinished(2, 3, [true, false,
        // true]). An empty batch has 0 == 0 and sends Finished.
        if (total == successCount) {
            sendProgress(ConvertProgressData(0, ConvertState.Finished))
        } else {
            sendProgress(ConvertProgressData(0, ConvertState.PartiallyFinished(successCount, total, successList)))
        }
        } finally {
            finish.set(true)
        }
    }

    /**
     * copy content to own app directory and point the request's input to the copy.
     * @param request request contains uri to copy
     */
    fun copyInput(request: VideoConvertIndexRequest) {
        // The copy is named after the output file and placed in duplicationDir.
        val outFile = File(AppDirectories.duplicationDir, request.outputFileName)
        AppLogger.verbose("copy: ${outFile.absolutePath}")
        UriCopier.copy(App.context, Uri.parse(request.inputUri), outFile)
        // From here on, probing and conversion read the copy; the record keeps the original URI it
        // was given at insert time.
        request.inputUri = outFile.absolutePath
    }

    /**
     * create a path to save the conversion progress, archive the existed one first
     * @return file path to save progress, in a log directory and named progress.txt
     */
    fun createProgressPath(): String {
        val logDir = AppDirectories.logDir
        val progressFolder = File(logDir, "progress")
        progressFolder.mkdirs()
        val progressFiles = progressFolder.listFiles()
        progressFiles?.forEach {
            //remove previous progress files which are older than 1 week
            if ((System.currentTimeMillis() - it.lastModified()) > 7 * 24 * 60 * 60 * 1000 && it.name != "progress.txt") {
                it.delete()
            }
        }
        val progressPath = "${progressFolder.absolutePath}/progress.txt"
        val progressFile = File(progressPath)
        if (progressFile.exists()) {
            // The current file is renamed to a timestamp name, so each run starts with no
            // progress.txt; until one is written, the watcher's read throws and it retries.
            progressFile.renameTo(File(progressFolder, "${System.currentTimeMillis()}.txt"))
        }
        return progressPath
    }

    /**
     * report output format to analytics
     */
    fun reportOutputFormat(wrapper: ConvertJob) {
        val request = wrapper.request
        val info = wrapper.info

        // Key 1 (65537 for the audio encoder) means the value is taken from the input: its
        // extension for the format, the probed info for the rest. Any other key is mapped to a
        // fixed name.
        val formatCategory = if (request.videoFormat == 1) {
            request.inputExtension.uppercase(Locale.ENGLISH)
        } else {
            CodecNames.videoFormatName(request.videoFormat)
        }
        val formatSubCategory: String?  = if (request.resolution == 1) {
            info?.resolution
        } else {
            VideoResolution.toResolutionName(request.resolution)
        }


        //get frameRate info
        val frameRate: String? = if (request.frameRate == 1) {
            // "#.00" with English symbols gives two decimals and a dot, so 29.97 becomes
            // "29.97fps" and 30 becomes "30.00fps".
            val decimalFormat = DecimalFormat("#.00", DecimalFormatSymbols(Locale.ENGLISH))
            info?.let { decimalFormat.format(it.frameRate) + "fps" }
        } else {
            when (request.frameRate) {
                2 -> "23.98fps"
                3 -> "24fps"
                4 -> "25.0fps"
                5 -> "29.97fps"
                6 -> "30.0fps"
                7 -> "50.0fps"
                8 -> "60.0fps"
                9 -> "72.0fps"
                10 -> "120.0fps"
                else -> "unknown"
            }
        }


        //get video encoder info
        val videoEncoder: String? = if (request.videoEncoder == 1) {
            info?.videoCodec?.uppercase(Locale.ENGLISH)
        } else {
            val videoEncoderKey: Int = request.videoEncoder
            CodecMapping.videoCodecName(videoEncoderKey)
        }

        //get audio encoder info
        val audioEncoder: String? = if (request.audioEncoder == 65537) {
            info?.audioCodec?.uppercase(Locale.ENGLISH)
        } else {
            val audioEncoderKey: Int = request.audioEncoder
            CodecMapping.audioCodecName(audioEncoderKey)
        }

        // The format is always logged; the other events are skipped when their value is null, for
        // example when probing gave no info.
        AnalyticsTracker2.logStringEvent("Output_VideoFormat", formatCategory)
        formatSubCategory?.let { AnalyticsTracker2.logStringEvent("Output_Resolution", it) }
        frameRate?.let { AnalyticsTracker2.logStringEvent("Output_FrameRate", it) }
        videoEncoder?.let { AnalyticsTracker2.logStringEvent("Output_VideoEncoder", it) }
        audioEncoder?.let { AnalyticsTracker2.logStringEvent("Output_AudioEncoder", it) }
    }

    fun resetStopped() {
        stopped = false
    }

    /**
     * The callback is read once into a local, so a concurrent removeCallback cannot null it
     * between the check and the call. A dead binder is only logged. On DeadObjectException the
     * field is cleared only if it still holds the same callback, so a callback set in the meantime
     * is kept.
     */
    fun sendProgress(data: ConvertProgressData) {
        val current = callback
        if (current != null) {
            try {
                if (current.asBinder().isBinderAlive) {
                    current.onProgress(data)
                } else {
                    AppLogger.error("sendData: binder is dead")
                }
            } catch (e: DeadObjectException) {
                AppLogger.error("sendData: binder is dead, $e")
                if (callback === current) callback = null
            }
        }
    }

    /**
     * The flag makes the loop mark the remaining items 601; ConvertEngine.stop() is called right
     * after it.
     */
    fun stopConvert() {
        AppLogger.info("stopConvert $this")
        stopped = true
        ConvertEngine.stop()
    }

    fun removeCallback() {
        callback = null
    }
}
