/*
 * Handles one kind of parse request, as a link in a processor chain, by reading the page held in
 * ParserHolder's WebView. parse posts work to the main thread and blocks on a latch until
 * loadPageSource finishes. loadPageSource pulls the page HTML, evaluates the expression wrapped in
 * eval(...), and on an IO coroutine passes the output to parseMasterPlaylist. That method
 * downloads the master playlist and returns (resolution, URL) pairs. buildJableResult reverses
 * those pairs into resources, and buildResult adds the title, thumbnail and duration scraped from
 * the HTML.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.service.aidl.bean.ResourceJableV2
import com.obvinix.service.aidl.bean.Thumbnail
import com.obvinix.videoconverter.sheet.exception.ParseUnsupportedException
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Request

class MissAvProcessor : ParseRequestParser {

    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        resourceBase: ParseResultV2?,
        parseChain: ProcessorChain
    ): T {
        LogUtils.d("process: $this")
        // Only index 3 is handled here; every other request goes to the next processor in the
        // chain.
        if (request.index == 3) {
            val resourceBaseV2: Ref.ObjectRef<ParseResultJable?> = Ref.ObjectRef()
            val countDownLatch = CountDownLatch(1)
            // WebView calls must happen on the main thread. The calling thread therefore must not
            // be the main thread, or await would block the very looper that has to run this post.
            Handler(Looper.getMainLooper()).post {
                loadPageSource(countDownLatch, this, resourceBaseV2)
            }

            // Released by loadPageSource either on a missing eval match or in the coroutine's
            // finally, after resourceBaseV2 may have been filled.
            countDownLatch.await()

            ParserHolder.webView = null
            // A null element means no playlist was found or parsing failed, which is reported as
            // ParseUnsupportedException.
            return (resourceBaseV2.element ?: throw ParseUnsupportedException("result is null")).also {
                ParserHolder.jableResult = it
            } as T
        }
        return parseChain.next().parse(request, resourceBase, parseChain)
    }

    companion object {
        private fun logMessage(message: String) {
            LogUtils.i(message);
        }

        private fun loadPageSource(
            countDownLatch: CountDownLatch,
            missAvProcessor: MissAvProcessor,
            resourceBaseV2: Ref.ObjectRef<ParseResultJable?>
        ) {
            ParserHolder.webView?.evaluateJavascript(
                "document.documentElement.outerHTML"
            ) { html: String ->
                val htmlReplace = html.replace("\\u003C", "<")
                    .replace("\\n", "\n")
                    .replace("\\\\", "\\")
                    .replace("\\\"", "\"")

                // The HTML arrives JSON-encoded from evaluateJavascript, so the replacements above
                // restore the escaped '<', newlines, backslashes and quotes before the greedy
                // eval(...) search.
                val result = Regex("eval\\((.+)\\)").find(htmlReplace)?.value

                LogUtils.d("analysis: $result")
                // No match: release the waiting parse so it fails with its null-result exception.
                if (result == null) {
                    countDownLatch.countDown();
                } else {
                    // substring(4) drops the leading "eval", so "eval(f(x))" is evaluated as
                    // "(f(x))".
                    ParserHolder.webView?.evaluateJavascript(
                        result.substring(4, result.length)
                    ) { value ->
                        CoroutineScope(Job()).launch(
                            Dispatchers.IO
                        ) {
                            try {
                                LogUtils.d("process MissAVProcessor: ${Looper.getMainLooper().thread == Thread.currentThread()}, ${Thread.currentThread()}, $value")
                                missAvProcessor.parseMasterPlaylist(
                                    value
                                )?.let {
                                    resourceBaseV2.element = missAvProcessor.buildJableResult(htmlReplace, it)
                                }
                            } catch (e: Exception) {
                                LogUtils.e("process: $e", e)
                            } finally {
                                // Counted down in finally, so the latch is released even when the
                                // download or parsing throws.
                                countDownLatch.countDown();
                            }
                        }
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    fun parseMasterPlaylist(url: String) : ArrayList<Pair<Int, String>>? {
        // Pulls the first https URL ending in playlist.m3u8 out of the evaluated script's output.
        val matcher = Pattern.compile("https.*playlist\\.m3u8").matcher(
            url,
        )
        if (matcher.find()) {
            val group = matcher.group()
            LogUtils.i("getList group: $group")
            val primaryUrl = group.substring(0, group.lastIndexOf('/')+1)
            val loggingInterceptor = HttpLoggingInterceptor(::logMessage)
            // A new client is built on every call, logging through logMessage.
            val client = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()
            val request = Request.Builder().url(group).build()
            client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val bodyString = response.body?.string()
                if (bodyString != null) {
                    LogUtils.d("getList: $bodyString");
                    val urlList = ArrayList<Pair<Int, String>>()
                    val bodyStringList = bodyString.lines()
                    var line = 0
                    while (line < bodyStringList.size) {
                        val value = bodyStringList[line]
                        // Each stream-info line is followed by its URI line, which is read and the
                        // index advanced past it.
                        if (value.startsWith("#EXT-X-STREAM-INF:")) {
                            // Resolution is the text after the last 'x', so "RESOLUTION=1280x720"
                            // yields 720.
                            val resolution = value.substring(value.lastIndexOf('x')+1, value.length).toInt()
                            line++
                            val streamUrl = primaryUrl + bodyStringList[line]
                            urlList.add(Pair(resolution, streamUrl))
                        }
                        line++
                    }
                    LogUtils.i("getList: $urlList")
                    return urlList
                }
            }
            }
        }
        // Null when no playlist URL matches, the response fails, or the body is null; a playlist
        // with no variants gives an empty list.
        return null
    }

    private fun buildResult(html: String, linkList: List<ResourceJableV2>): ParseResultJable {
        var title = "unknown"
        val videoTitleRegex = Regex("<meta property=\"og:title\".*>").find(html)
        if (videoTitleRegex != null) {
            // Takes the text between content=" (9 characters) and the last quote on the matched
            // tag, and keeps "unknown" if there is nothing between them.
            val pos = videoTitleRegex.value.indexOf("content=\"")
            val pos1 = videoTitleRegex.value.lastIndexOf('"')
            if (pos >= 0 && pos1 > (pos+9)) {
                title = videoTitleRegex.value.substring(pos+9, pos1)
            }
        }
        var thumbnail: String? = null
        val thumbnailRegex = Regex("<meta property=\"og:image\".*>").find(html)
        if (thumbnailRegex != null) {
            val pos = thumbnailRegex.value.indexOf("content=\"")
            val pos1 = thumbnailRegex.value.lastIndexOf('"')
            if (pos >= 0 && pos1 > (pos+9)) {
                thumbnail = thumbnailRegex.value.substring(pos+9, pos1)
            }
        }
        var duration = 100 /*default duration*/
        val pattern = Pattern.compile("aria-valuemax=\"[0-9]*[.,\"]")
        val matcher = pattern.matcher(html)
        // Every aria-valuemax match is parsed and the last valid one wins; 100 marks a failed
        // parse and leaves the previous value.
        while (matcher.find()) {
            val durationTemp = DurationUtils.parseDuration(matcher.group())
            if (durationTemp != 100) { // 100 是 invalid 的 duration
                duration = durationTemp
            }
        }
        LogUtils.d("testJable: title: $title, thumbnail:$thumbnail, duration: $duration")
        return ParseResultJable(
            title,
            duration.toFloat(),
            Thumbnail(
            thumbnail,
            null
            ),
            linkList
        )
    }

    fun buildJableResult(htmlReplace: String, url: ArrayList<Pair<Int, String>>) : ParseResultJable {
        LogUtils.v("testJable: htmlReplace")

        val list = ArrayList<ResourceJableV2>()

        // Walks the pairs from last to first, so the variant listed last in the playlist comes
        // first in the result.
        for (i in url.size-1 downTo 0) {
            list.add(
                ResourceJableV2(
                    url[i].second,
                    url[i].first,
                    "mp4",
                    1
                )
            )
        }
        return buildResult(htmlReplace, list)
    }
}
