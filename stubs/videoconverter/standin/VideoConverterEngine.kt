/*
 * Stand-in for the native parse/download library "videoconverter", which can't be had.
 * stubs/jni/videoconverter.c hands each external function of com.obvinix.service.ParserJNI to the
 * static methods below. Parsing and downloading are done here over HTTP (OkHttp); results go back
 * as JSON to the object's callback(String) method, as the native library does:
 *   parse:    {"type":"parsed","msg":{...}} then {"type":"finished","msg":{"ret_code":0}},
 *             or {"type":"playlist","msg":{...}}; a page that can't be read gives ret_code -1.
 *   download: "parsing", "parsed", "selected", "downloading" (about once a second), then
 *             "finished" with the output path (save_path with the format's extension; a
 *             save_path without one holds the download until then); "stop" after pause.
 *
 * Page format this stand-in reads (plain HTML, read with regular expressions, attributes in
 * double or single quotes; relative URLs are resolved against the page):
 *   <title>Title</title>                          title (a <meta property="og:title"> wins)
 *   <meta property="og:image" content="URL">      thumbnail
 *   <meta property="og:duration" content="SEC">   duration in seconds
 *   <meta name="artist|artists|album|genre|year|composer" content="...">
 *                                                  audio tags (external_info); genre may be a
 *                                                  comma-separated list
 *   <video src="URL" ...> or <audio src="URL" ...>, or <source src="URL" ...> inside them:
 *     type="video/mp4"    MIME type; gives the ext (audio/mp4 -> m4a, audio/mpeg -> mp3, ...),
 *                         else the URL's extension is used
 *     data-quality="720"  height for video, kbit/s for audio
 *     data-width="1280"   optional, for the "1280x720" quality of a finished video
 *     data-size="12345"   optional file size in bytes
 *     data-acodec / data-vcodec  codecs; data-acodec="" or "none" marks a video-only stream
 *                         (its download is merged with the best audio by ffmpeg)
 *   Formats get the ids v0, v1, ... (videos) and a0, a1, ... (audios) in page order.
 *   A playlist page lists its entries as
 *     <a class="playlist-item" href="URL" data-duration="SEC" data-thumbnail="URL">Title</a>;
 *     its <title> is the playlist name. A page may hold both media and entries (a video shown
 *     within its playlist): a parse request with playlist "true" (ParserPlaylist) gets its
 *     entries, any other (ParserSingle: sniff_only "true") its media.
 *   A URL whose answer has an audio or video Content-Type is itself the single format; an
 *   .m3u8 media URL is fetched by ffmpeg.
 * getUrlType: 2 for a playlist page without media, 1 for a page with media and no entries or a
 * media URL, 0 for a page with both (the app then asks which is wanted) or with neither.
 */
package videoconverter.standin

import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object VideoConverterEngine {

    private val gson = Gson()
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val handles = AtomicLong(0)
    private val jobs = ConcurrentHashMap<Long, DownloadJob>()

    @Volatile private var root: String? = null
    @Volatile private var logDir: String? = null

    private class Media(
        val id: String, val url: String, val video: Boolean, val ext: String, val quality: Int?,
        val width: Int?, val size: Double?, val acodec: String?, val vcodec: String?
    ) {
        val videoOnly get() = video && (acodec == null || acodec.isEmpty() || acodec == "none")

        fun toJson() = linkedMapOf<String, Any?>(
            "id" to id, "ext" to ext, "filesize" to size, "quality" to quality,
            "vcodec" to (if (video) vcodec ?: "unknown" else "none"), "acodec" to (acodec ?: ""),
            "type" to if (video) "video" else "audio"
        )
    }

    private class Page(
        val url: String, val title: String?, val thumbnail: String?, val duration: Float?,
        val tags: Map<String, Any>, val videos: List<Media>, val audios: List<Media>,
        val items: List<Map<String, Any?>>
    ) {
        val hasMedia get() = videos.isNotEmpty() || audios.isNotEmpty()
        val isPlaylist get() = !hasMedia && items.isNotEmpty()
        val bestAudio get() = audios.maxByOrNull { it.quality ?: 0 }

        fun parsedMsg() = linkedMapOf<String, Any?>(
            "title" to title, "duration" to duration,
            "thumbnail" to thumbnail?.let { mapOf("path" to it, "ext" to extOf(it)) },
            "videos" to videos.map { it.toJson() }, "audios" to audios.map { it.toJson() },
            "best_audio" to bestAudio?.let { mapOf("id" to it.id, "filesize" to it.size, "quality" to it.quality) },
            "is_live" to false,
            "external_info" to tags.takeIf { it.isNotEmpty() }
        )

        fun playlistMsg() = mapOf("videos" to items, "playlist_name" to title)
    }

    private class DownloadJob(val handle: Long, val callback: Any, @Volatile var json: String) {
        @Volatile var worker: Thread? = null
        @Volatile var stopped = false
        @Volatile var released = false
        @Volatile var call: okhttp3.Call? = null
        @Volatile var process: Process? = null
    }

    private class Stopped : Exception()

    // ---- entry points called by the JNI shim ----

    @JvmStatic
    fun config(root: String, logDir: String) {
        this.root = root
        this.logDir = logDir
        log("config: root=$root, log=$logDir")
    }

    @JvmStatic
    fun getUrlType(url: String): Int = try {
        val page = readPage(url, null)
        if (page.isPlaylist) 2 else if (page.hasMedia && page.items.isEmpty()) 1 else 0
    } catch (e: Exception) {
        log("getUrlType: $url: $e")
        0
    }

    @JvmStatic
    fun parse(json: String, receiver: Any) {
        Thread({
            val downloader = downloaderOf(json)
            try {
                val page = readPage(downloader["url"] as String, cookieOf(downloader))
                if (page.isPlaylist || page.items.isNotEmpty() && downloader["playlist"] == "true") {
                    send(receiver, "playlist", page.playlistMsg())
                } else if (!page.hasMedia) {
                    log("parse: no media in ${page.url}")
                    send(receiver, "finished", mapOf("ret_code" to -1))
                } else {
                    send(receiver, "parsed", page.parsedMsg())
                    send(receiver, "finished", mapOf("ret_code" to 0))
                }
            } catch (e: Exception) {
                log("parse: $e")
                send(receiver, "finished", mapOf("ret_code" to -1))
            }
        }, "vc-parse").apply { isDaemon = true }.start()
    }

    @JvmStatic
    fun download(json: String, callback: Any): Long {
        val job = DownloadJob(handles.incrementAndGet(), callback, json)
        jobs[job.handle] = job
        startWorker(job)
        return job.handle
    }

    @JvmStatic
    fun pause(handle: Long) {
        val job = jobs[handle] ?: return
        job.stopped = true
        job.call?.cancel()
        job.process?.destroy()
    }

    @JvmStatic
    fun resume(json: String, handle: Long) {
        val job = jobs[handle] ?: return
        job.stopped = true
        job.call?.cancel()
        job.process?.destroy()
        job.worker?.join(10_000)
        job.json = json
        job.stopped = false
        startWorker(job)
    }

    @JvmStatic
    fun release(handle: Long) {
        val job = jobs.remove(handle) ?: return
        job.released = true
        job.stopped = true
        job.call?.cancel()
        job.process?.destroy()
    }

    // ---- download ----

    private fun startWorker(job: DownloadJob) {
        job.worker = Thread({ runDownload(job) }, "vc-download-${job.handle}").apply { isDaemon = true; start() }
    }

    private fun runDownload(job: DownloadJob) {
        val cb = job.callback
        try {
            val d = downloaderOf(job.json)
            val cookie = cookieOf(d)
            val savePath = d["save_path"] as String
            send(cb, "parsing", emptyMap<String, Any>())
            val page = readPage(d["url"] as String, cookie)
            if (!page.hasMedia) throw IOException("no media in ${page.url}")
            send(cb, "parsed", page.parsedMsg())

            val chosen = choose(page, d)
            val main = chosen.first()
            val out = File(savePath.substringBeforeLast('.').takeIf { '.' in File(savePath).name } ?: savePath).let {
                File(it.path + "." + main.ext)
            }
            out.parentFile?.mkdirs()
            val thumbnail = page.thumbnail?.let { url ->
                try {
                    File(out.parentFile, out.nameWithoutExtension + "." + (extOf(url) ?: "jpg")).also { fetch(job, url, cookie, it, null) }
                } catch (e: IOException) {
                    if (job.stopped) throw Stopped()
                    log("thumbnail: $e"); null
                }
            }
            send(cb, "selected", linkedMapOf(
                "ret_code" to 0, "duration" to page.duration,
                "thumbnail" to thumbnail?.let { mapOf("path" to it.absolutePath, "ext" to it.extension) },
                "format" to main.toJson()
            ))

            if (chosen.size == 1) {
                // a save path without extension is the part file of a plain download (the app
                // deletes it with the task); the finished file gets the format's extension
                val plain = !main.url.substringBefore('?').endsWith(".m3u8")
                val part = if (plain && File(savePath).extension.isEmpty()) File(savePath) else out
                fetchMedia(job, main, cookie, part, 0f, 1f)
                if (!job.stopped && part != out) part.renameTo(out)
            } else {
                // video-only stream plus audio: both are fetched, then ffmpeg joins them
                val parts = chosen.mapIndexed { i, m -> File(out.path + ".part$i." + m.ext) }
                chosen.forEachIndexed { i, m -> fetchMedia(job, m, cookie, parts[i], i / 2f, 0.5f) }
                ffmpeg(job, listOf("-y") + parts.flatMap { listOf("-i", it.path) } +
                        listOf("-map", "0:v:0", "-map", "1:a:0", "-c", "copy", out.path))
                parts.forEach { it.delete() }
            }
            if (job.stopped) throw Stopped()
            send(cb, "downloading", mapOf("progress" to 1.0f, "eta" to 0))
            val quality = if (main.video) {
                if (main.width != null && main.quality != null) "${main.width}x${main.quality}" else main.quality?.let { "${it}p" }
            } else main.quality?.let { "${it}Kb/s" }
            send(cb, "finished", linkedMapOf(
                "ret_code" to 0, "path" to out.absolutePath, "ext" to main.ext,
                "duration" to page.duration, "quality" to quality
            ))
        } catch (e: Exception) {
            if (job.released) return
            if (job.stopped) {
                log("download ${job.handle}: stopped")
                send(cb, "stop", emptyMap<String, Any>())
            } else {
                log("download ${job.handle}: $e")
                send(cb, "finished", mapOf("ret_code" to -1))
            }
        }
    }

    /** The chosen formats: one, or a video-only stream and the audio to join with it. */
    private fun choose(page: Page, d: Map<String, Any?>): List<Media> {
        val all = page.videos + page.audios
        val custom = d["custom_format"] as String?
        if (custom != null) {
            return custom.split('+').map { id -> all.find { it.id == id } ?: throw IOException("no format $id") }
        }
        val audio = d["media_type"] == "audio"
        val wanted = (if (audio) d["audio_quality"] else d["video_quality"])
            ?.let { Regex("\\d+").find(it as String)?.value?.toInt() }
        val candidates = if (audio && page.audios.isNotEmpty()) page.audios else page.videos.ifEmpty { page.audios }
        val pick = if (wanted == null) candidates.maxByOrNull { it.quality ?: 0 }!!
        else candidates.minByOrNull { Math.abs((it.quality ?: 0) - wanted) }!!
        val best = page.bestAudio
        return if (pick.videoOnly && best != null) listOf(pick, best) else listOf(pick)
    }

    private fun fetchMedia(job: DownloadJob, m: Media, cookie: String?, file: File, base: Float, share: Float) {
        if (m.url.substringBefore('?').endsWith(".m3u8")) {
            val headers = cookie?.let { listOf("-headers", "Cookie: $it\r\n") } ?: emptyList()
            ffmpeg(job, listOf("-y") + headers + listOf("-i", m.url, "-c", "copy", file.path))
        } else {
            fetch(job, m.url, cookie, file) { p, eta -> send(job.callback, "downloading", linkedMapOf("progress" to base + p * share, "eta" to eta)) }
        }
    }

    /** GET into file, resuming from its length; progress is reported about once a second. */
    private fun fetch(job: DownloadJob, url: String, cookie: String?, file: File, progress: ((Float, Float?) -> Unit)?) {
        if (job.stopped) throw Stopped()
        val offset = if (file.exists()) file.length() else 0L
        val builder = Request.Builder().url(url)
        cookie?.let { builder.header("Cookie", it) }
        if (offset > 0) builder.header("Range", "bytes=$offset-")
        val call = client.newCall(builder.build())
        job.call = call
        call.execute().use { r ->
            if (r.code == 416 && offset > 0) return
            if (!r.isSuccessful) throw IOException("HTTP ${r.code} for $url")
            val append = r.code == 206
            val start = if (append) offset else 0L
            val body = r.body!!
            val total = body.contentLength().let { if (it >= 0) it + start else -1L }
            var done = start
            val began = System.currentTimeMillis()
            var last = 0L
            FileOutputStream(file, append).use { out ->
                val input = body.byteStream()
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    out.write(buf, 0, n)
                    done += n
                    val now = System.currentTimeMillis()
                    if (progress != null && total > 0 && now - last >= 1000) {
                        last = now
                        val speed = (done - start) / ((now - began).coerceAtLeast(1) / 1000f)
                        progress(done.toFloat() / total, if (speed > 0) (total - done) / speed else null)
                    }
                }
            }
            if (total > 0 && done < total) throw IOException("short read: $done of $total")
        }
    }

    private fun ffmpeg(job: DownloadJob, args: List<String>) {
        if (job.stopped) throw Stopped()
        val p = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-loglevel", "error") + args).redirectErrorStream(true).start()
        job.process = p
        val output = p.inputStream.bufferedReader().readText()
        val rc = p.waitFor()
        job.process = null
        if (job.stopped) throw Stopped()
        if (rc != 0) throw IOException("ffmpeg rc=$rc: $output")
    }

    // ---- page reading ----

    private val tagRegex = Regex("<(/?)(video|audio|source|meta|a|title)\\b([^>]*)>", RegexOption.IGNORE_CASE)
    private val attrRegex = Regex("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))")

    private fun attrs(s: String): Map<String, String> =
        attrRegex.findAll(s).associate { m -> m.groupValues[1].lowercase() to unescape(m.groupValues[2].ifEmpty { m.groupValues[3].ifEmpty { m.groupValues[4] } }) }

    private fun unescape(s: String) = s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")

    private fun readPage(url: String, cookie: String?): Page {
        val builder = Request.Builder().url(url)
        cookie?.let { builder.header("Cookie", it) }
        client.newCall(builder.build()).execute().use { r ->
            if (!r.isSuccessful) throw IOException("HTTP ${r.code} for $url")
            val type = r.header("Content-Type")?.lowercase() ?: ""
            if (type.startsWith("audio/") || type.startsWith("video/") || type.contains("mpegurl")) {
                val video = !type.startsWith("audio/")
                val size = r.body?.contentLength()?.takeIf { it >= 0 }?.toDouble()
                val m = Media(if (video) "v0" else "a0", url, video, extOf(url) ?: extOfType(type) ?: "mp4", null, null, size, "unknown", null)
                val name = url.toHttpUrlOrNull()?.pathSegments?.lastOrNull()?.substringBeforeLast('.')
                return Page(url, name, null, null, emptyMap(), if (video) listOf(m) else emptyList(), if (video) emptyList() else listOf(m), emptyList())
            }
            return parseHtml(url, r.body!!.string())
        }
    }

    private fun parseHtml(url: String, html: String): Page {
        val base = url.toHttpUrlOrNull()
        fun abs(u: String?) = u?.let { base?.resolve(it)?.toString() ?: it }
        var title = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
            .find(html)?.groupValues?.get(1)?.trim()?.let(::unescape)
        var thumbnail: String? = null
        var duration: Float? = null
        val tags = LinkedHashMap<String, Any>()
        val videos = ArrayList<Media>()
        val audios = ArrayList<Media>()
        val items = ArrayList<Map<String, Any?>>()
        var container: String? = null

        fun addMedia(a: Map<String, String>, kindHint: String?) {
            val src = abs(a["src"]) ?: return
            val type = a["type"]?.lowercase()
            val video = when {
                type != null && type.startsWith("audio/") -> false
                type != null && type.startsWith("video/") -> true
                else -> kindHint != "audio"
            }
            val ext = extOfType(type) ?: extOf(src) ?: if (video) "mp4" else "m4a"
            val list = if (video) videos else audios
            list.add(Media(
                (if (video) "v" else "a") + list.size, src, video, ext, a["data-quality"]?.toIntOrNull(),
                a["data-width"]?.toIntOrNull(), a["data-size"]?.toDoubleOrNull(),
                a["data-acodec"] ?: "unknown", a["data-vcodec"]
            ))
        }

        for (m in tagRegex.findAll(html)) {
            val closing = m.groupValues[1] == "/"
            val name = m.groupValues[2].lowercase()
            val a = attrs(m.groupValues[3])
            when (name) {
                "video", "audio" -> if (closing) container = null else {
                    container = name
                    addMedia(a, name)
                }
                "source" -> if (!closing) addMedia(a, container)
                "meta" -> {
                    val key = (a["property"] ?: a["name"])?.lowercase() ?: continue
                    val content = a["content"] ?: continue
                    when (key) {
                        "og:title" -> title = content
                        "og:image" -> thumbnail = abs(content)
                        "og:duration", "video:duration", "duration" -> duration = content.toFloatOrNull()
                        "artist", "artists", "year" -> tags[key] = content
                        "album" -> tags["album_name"] = content
                        "composer" -> tags["sortComposer"] = content
                        "genre" -> if (content.contains(',')) tags["genres"] = content.split(',').map { it.trim() } else tags["genre"] = content
                    }
                }
                "a" -> if (!closing && a["class"]?.split(' ')?.contains("playlist-item") == true) {
                    val href = abs(a["href"]) ?: continue
                    val end = html.indexOf("</a>", m.range.last, ignoreCase = true).takeIf { it >= 0 } ?: m.range.last + 1
                    val text = unescape(html.substring(m.range.last + 1, end).replace(Regex("<[^>]*>"), "").trim())
                    items.add(linkedMapOf(
                        "title" to text.ifEmpty { null }, "url" to href,
                        "duration" to a["data-duration"]?.toFloatOrNull()?.toInt(),
                        "thumbnail" to abs(a["data-thumbnail"])
                    ))
                }
            }
        }
        return Page(url, title, thumbnail, duration, tags, videos, audios, items)
    }

    // ---- helpers ----

    private fun extOf(url: String): String? =
        url.substringBefore('?').substringBefore('#').substringAfterLast('/').let { n ->
            if ('.' in n) n.substringAfterLast('.').lowercase().takeIf { it.isNotEmpty() && it.length <= 5 } else null
        }

    private fun extOfType(type: String?): String? = when (type?.substringBefore(';')?.trim()) {
        null -> null
        "audio/mp4", "audio/x-m4a", "audio/aac" -> "m4a"
        "audio/mpeg", "audio/mp3" -> "mp3"
        "audio/ogg" -> "ogg"
        "audio/webm" -> "webm"
        "audio/wav", "audio/x-wav", "audio/wave" -> "wav"
        "audio/flac" -> "flac"
        "video/mp4" -> "mp4"
        "video/webm" -> "webm"
        "video/quicktime" -> "mov"
        "video/x-matroska" -> "mkv"
        "application/vnd.apple.mpegurl", "application/x-mpegurl" -> "mp4"
        else -> null
    }

    @Suppress("UNCHECKED_CAST")
    private fun downloaderOf(json: String): Map<String, Any?> {
        val root = gson.fromJson(json, Map::class.java) as Map<String, Any?>
        (root["log_path"] as String?)?.let { if (logDir == null) logDir = it }
        return root["downloader"] as Map<String, Any?>
    }

    @Suppress("UNCHECKED_CAST")
    private fun cookieOf(d: Map<String, Any?>) = (d["http_headers"] as Map<String, Any?>?)?.get("Cookie") as String?

    /** Calls the receiver's callback(String), as the native side does through JNI. */
    private fun send(receiver: Any, type: String, msg: Any) {
        val json = gson.toJson(mapOf("type" to type, "msg" to msg))
        try {
            receiver.javaClass.getMethod("callback", String::class.java).invoke(receiver, json)
        } catch (e: Exception) {
            log("callback $type: ${e.cause ?: e}")
        }
    }

    private fun log(msg: String) {
        val dir = logDir ?: return
        try {
            File(dir, "videoconverter.log").appendText("${System.currentTimeMillis()} $msg\n")
        } catch (_: IOException) {
        }
    }
}
