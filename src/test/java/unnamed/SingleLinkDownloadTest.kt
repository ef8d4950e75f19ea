package unnamed

import android.app.Application
import com.obvinix.download.model.DownloadState
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The in-app update's downloader, as UpdateViewModel.downloadApk drives it, against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SingleLinkDownloadTest {
    private val apk = ByteArray(200_000) { (it * 7).toByte() }
    private val dir = Files.createTempDirectory("upd").toFile()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { ex ->
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            val from = ex.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            if (ex.requestMethod == "HEAD") ex.sendResponseHeaders(200, -1) else {
                ex.sendResponseHeaders(if (from > 0) 206 else 200, (apk.size - from).toLong())
                ex.responseBody.use { it.write(apk, from, apk.size - from) }
            }
            ex.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun download(path: String): Pair<DownloadState, File> = runBlocking {
        val file = File(dir, "app.apk")
        val downloader = createDownloader()
        downloader.start()
        downloader.configure(File(dir, "updateFailedLog.txt").path, true)
        downloader.enqueue("http://127.0.0.1:${server.address.port}$path", file.absolutePath)
        val end = withTimeout(20_000) {
            downloader.getDownloadData().map { it.downloadState }
                .first { it == DownloadState.Finished || it is DownloadState.Failed }
        }
        end to file
    }

    @Test
    fun downloadsTheApkAndReportsFinished() {
        val (end, file) = download("/app.apk")
        assertSame(DownloadState.Finished, end)
        assertArrayEquals(apk, file.readBytes())
    }

    @Test
    fun aMissingFileIsReportedAsFailed() {
        val (end, _) = download("/missing.apk")
        assertTrue(end is DownloadState.Failed)
    }
}
