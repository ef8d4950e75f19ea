package com.obvinix.videoconverter.host

import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Test glue: pages and media served on loopback for the native engine's stand-in (page format at
 * the top of stubs/videoconverter/standin/VideoConverterEngine.kt). Media under /media/ comes in
 * slow slices, so downloads run for a while and resume with Range.
 */
class LoopbackPages(private val mediaBytes: Int = 300_000, private val slice: Int = 30_000) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/media/") { exchange ->
            val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, (mediaBytes - from).toLong())
            try {
                exchange.responseBody.use { out ->
                    for (offset in from until mediaBytes step slice) {
                        out.write(ByteArray(minOf(slice, mediaBytes - offset)))
                        out.flush()
                        Thread.sleep(100)
                    }
                }
            } catch (e: java.io.IOException) {
            }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    fun page(path: String, html: String) = server.createContext(path) { exchange ->
        val body = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    fun stop() = server.stop(0)

    companion object {
        /** Runs the main looper until [done] holds, for at most 30 s. */
        fun idleUntil(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 30_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
                Thread.sleep(50)
            }
        }

        /** Runs the main looper until the view [find] gives shows in full on its window; gives that view. */
        fun shown(find: () -> View): View {
            val rect = Rect()
            idleUntil("a view shown") { find().let { it.isShown && it.getGlobalVisibleRect(rect) && rect.width() == it.width && rect.height() == it.height } }
            return find()
        }
    }
}
