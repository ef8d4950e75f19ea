package com.obvinix.service

import android.app.Application
import com.obvinix.service.aidl.bean.DownloadData
import com.obvinix.service.aidl.bean.DownloadRequest
import com.obvinix.service.aidl.bean.DownloadState
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.service.repo.TaskRepoServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppDirectories
import unnamed.ConvertCallback2
import unnamed.DownloadingRecord
import unnamed.ServiceApp
import unnamed.TaskRecord

/**
 * Job 5: an audio download ends as an MP3 in Download/ with the page's tags and cover.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioDownloadTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    private fun ffmpeg(vararg args: String, out: File): ByteArray {
        val p = ProcessBuilder(listOf("ffmpeg", "-nostdin", "-loglevel", "error", "-y") + args + out.path).start()
        assertEquals(0, p.waitFor())
        return out.readBytes()
    }

    private fun serve(path: String, type: String, body: ByteArray) = server.createContext(path) { ex ->
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    // Room refuses the main thread
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun audioDownloadEndsAsTaggedMp3() {
        val app = RuntimeEnvironment.getApplication()
        ServiceApp.instance = app
        ParserJNI.init(app)

        val work = File(app.cacheDir, "served").apply { mkdirs() }
        serve("/song.m4a", "audio/mp4", ffmpeg("-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", out = File(work, "s.m4a")))
        serve("/cover.png", "image/png", ffmpeg("-f", "lavfi", "-i", "color=c=red:s=8x8", "-frames:v", "1", out = File(work, "c.png")))
        serve("/song.html", "text/html", """<html><head><title>Song</title>
            <meta property="og:image" content="/cover.png"><meta name="artist" content="Ann">
            <meta name="album" content="First"></head>
            <body><audio><source src="/song.m4a" type="audio/mp4" data-quality="128"></audio></body></html>""".toByteArray())
        server.start()
        val page = "http://127.0.0.1:${server.address.port}/song.html"

        // the rows the app's process writes before it asks the service for the download
        val dao = DownloadRecordDB.getDatabase(app).getTaskRecordDAO()
        val tempPath = "${AppDirectories.tempDirAlt}/${System.currentTimeMillis()}"
        val tid = io {
            dao.insert(TaskRecord(thumbnailPath = "", url = page, fileName = tempPath, title = "Song",
                status = 200, type = 0, qualityCode = TaskRecord.getQualityCode(0))).toInt()
                .also { DownloadRecordDB.getDatabase(app).downloadingRecordDAO.insert(DownloadingRecord(url = page, format = "", quality = "a0", rid = it)) }
        }

        val states = LinkedBlockingQueue<DownloadState>()
        TaskRepoServer.setCallback(object : ConvertCallback2.Stub() {
            override fun onDownloadState(data: DownloadData) {
                states.add(data.downloadState)
            }
        })
        TaskRepoServer.addTask(DownloadRequest(tid, true, 0, page, tempPath, true, 128, "a0"))

        var state: DownloadState? = null
        while (state != DownloadState.Finished && state !is DownloadState.Failed) {
            state = states.poll(60, TimeUnit.SECONDS) ?: break
        }
        assertEquals(DownloadState.Finished, state)
        val record = io { dao.getById(tid) }
        assertEquals(800, record.status)
        val mp3 = File(AppDirectories.downloadDir, record.fileName!!)
        assertTrue(mp3.name.endsWith(".mp3"))
        assertFalse(File("$tempPath.m4a").exists())
        val tag = AudioFileIO.read(mp3).tag
        assertEquals("Song", tag.getFirst(FieldKey.TITLE))
        assertEquals("Ann", tag.getFirst(FieldKey.ARTIST))
        assertEquals("First", tag.getFirst(FieldKey.ALBUM))
        assertTrue(tag.firstArtwork.binaryData.isNotEmpty())
    }
}
