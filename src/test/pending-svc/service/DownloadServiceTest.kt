package com.obvinix.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.obvinix.service.aidl.bean.DownloadData
import com.obvinix.service.aidl.bean.DownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequestByQuality
import com.obvinix.service.aidl.bean.DownloadState
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.sphelper.SPContentProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppDirectories
import unnamed.ConvertCallback2
import unnamed.IDownloadService
import unnamed.ServiceApp
import unnamed.TaskRecorder

/**
 * Binds the real DownloadService and lets it parse and download pages and media served from a
 * loopback HTTP server (page format: stubs/videoconverter/standin/VideoConverterEngine.kt).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadServiceTest {
    private val media = ByteArray(300_000) { (it * 31 % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String
    private lateinit var binder: IDownloadService
    private lateinit var app: Application
    private val recorder = TaskRecorder()
    private val states = CopyOnWriteArrayList<DownloadData>()

    @Before
    fun bindService() {
        app = ApplicationProvider.getApplicationContext()
        ServiceApp.instance = app
        Robolectric.setupContentProvider(SPContentProvider::class.java)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}"
        serve("/clip", "text/html", ("<html><head><title>Clip</title><meta property=\"og:duration\" content=\"12\"></head><body>" +
                "<video src=\"/media/clip.mp4\" type=\"video/mp4\" data-quality=\"720\" data-width=\"1280\" data-acodec=\"aac\" data-vcodec=\"h264\"></video>" +
                "<audio src=\"/media/sound.mp4\" data-quality=\"128\"></audio></body></html>").toByteArray())
        serve("/list", "text/html", ("<html><head><title>Mix</title></head><body>" +
                "<a class=\"playlist-item\" href=\"/clip\" data-duration=\"12\">One</a>" +
                "<a class=\"playlist-item\" href=\"/clip?b\" data-duration=\"7\">Two</a></body></html>").toByteArray())
        server.createContext("/media/") { exchange ->
            // served in slices so that a download can be paused half way; Range resumes it
            val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            exchange.responseHeaders.add("Content-Type", if (exchange.requestURI.path.endsWith("m4a")) "audio/mp4" else "video/mp4")
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, (media.size - from).toLong())
            try {
                exchange.responseBody.use { out ->
                    for (offset in from until media.size step 30_000) {
                        out.write(media, offset, minOf(30_000, media.size - offset))
                        out.flush()
                        Thread.sleep(100)
                    }
                }
            } catch (e: java.io.IOException) {
            }
        }
        server.start()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        binder = IDownloadService.Stub.asInterface(service.onBind(Intent()))
        binder.registerCallback(object : ConvertCallback2.Stub() {
            override fun onDownloadState(data: DownloadData?) {
                states.add(data!!)
            }
        })
        recorder.initialize(app)
    }

    @After
    fun stopServer() {
        binder.pauseAll()
        server.stop(0)
    }

    private fun serve(path: String, type: String, body: ByteArray) = server.createContext(path) { exchange ->
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    // the database refuses the main thread, as on a device
    private fun <T> io(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    private fun stateOf(id: Int) = states.lastOrNull { it.id == id }?.downloadState

    private fun startVideo(formatId: String = "v0"): Pair<Int, Int> {
        val savePath = "${AppDirectories.tempDirAlt}/${System.nanoTime()}.mp4"
        val recordId = io { recorder.addVideo("$base/clip", "Clip", null, savePath, formatId) }
        return recordId to binder.startDownload(DownloadRequest(recordId, true, 0, "$base/clip", savePath, false, null, formatId))
    }

    private fun taskRecord(recordId: Int) = io { DownloadRecordDB.getInstance(app).getTaskRecordDAO().getWithRecords(recordId) }

    @Test
    fun parsesSingleVideoAndReportsAnUnreadableLinkAsNull() {
        val single = binder.parseVideo(ParseRequest(0, "$base/clip", "YouTube"))!!
        val msg = single.msg as ParseResultSingleV2
        assertEquals("parsed" to "Clip", single.type to msg.title)
        assertEquals(listOf("v0"), msg.videoList!!.map { it.getIdValue() })
        // an audio in an mp4 container is offered as mp3
        assertEquals(listOf("mp3"), msg.audioList!!.map { it.ext })
        assertEquals(1, msg.videoList!![0].typeInternal)

        assertNull(binder.parseVideo(ParseRequest(0, "$base/missing", "YouTube")))
    }

    @Test
    fun parsesPlaylistEntries() {
        val request = ParseRequest(0, "$base/list", "YouTube").apply { isRequestPlayList = true }
        val playlist = binder.parseVideo(request)!!.msg as ParseResultPlayListV2
        assertEquals("Mix", playlist.playlist_name)
        assertEquals(listOf("One", "Two"), playlist.getVideoItems()!!.map { it.title })
    }

    @Test
    fun downloadsByFormatIdAndByQualityIntoDownloadDir() {
        val (byId, idTask) = startVideo()
        val savePath = "${AppDirectories.tempDirAlt}/${System.nanoTime()}.mp4"
        val byQuality = io { recorder.addVideo("$base/clip", "Clip", null, savePath, "120Kb/s||||720P") }
        val qualityTask = binder.startDownloadByQuality(
            DownloadRequestByQuality(byQuality, true, 0, "$base/clip", savePath, false, null, "video", "120Kb/s", "720P"))

        await("both finished") { stateOf(idTask) is DownloadState.Finished && stateOf(qualityTask) is DownloadState.Finished }
        assertTrue(states.any { it.id == idTask && it.downloadState is DownloadState.Downloading })
        for (recordId in listOf(byId, byQuality)) {
            val record = taskRecord(recordId)!!
            assertEquals(800, record.taskRecord.status)
            assertEquals("mp4", record.downloadingRecords[0].format)
            val file = File(AppDirectories.downloadDir, record.taskRecord.fileName!!)
            assertArrayEquals(media, file.readBytes())
            assertEquals(media.size.toLong(), record.taskRecord.size)
        }
        // the second "Clip" gets a title of its own
        assertEquals(setOf("Clip", "Clip (1)"), listOf(byId, byQuality).map { taskRecord(it)!!.taskRecord.title }.toSet())
    }

    @Test
    fun pausesResumesDeletesAndLimitsParallelTasks() {
        binder.cancelTask(1)
        val (firstRecord, first) = startVideo()
        val (secondRecord, second) = startVideo()
        await("first downloading") { stateOf(first) is DownloadState.Downloading }
        // one task at a time: the second has not started
        assertNull(stateOf(second))

        assertTrue(binder.isDownloading(first))
        await("first paused") { stateOf(first) == DownloadState.Pause }
        await("second downloading once the slot is free") { stateOf(second) is DownloadState.Downloading }

        binder.pauseAll()
        await("second paused") { stateOf(second) == DownloadState.Pause }
        val partFile = File(taskRecord(secondRecord)!!.taskRecord.fileName!!)
        assertTrue(partFile.exists())
        // binder calls come in on binder threads, where the database may be used
        io { binder.removeTasks(intArrayOf(second)) }
        assertNull(taskRecord(secondRecord))
        assertFalse(partFile.exists())

        assertTrue(binder.isPaused(first))
        binder.resumeAll()
        await("first finished after resuming") { stateOf(first) is DownloadState.Finished }
        assertArrayEquals(media, File(AppDirectories.downloadDir, taskRecord(firstRecord)!!.taskRecord.fileName!!).readBytes())
    }
}
