/*
 * Step in a parse chain that flushes WebView cookies and, for some site indexes, saves that site's
 * cookie string to a file in the app's files folder. It then always passes the request to the next
 * processor in parseChain and returns that result.
 */
package unnamed

import android.webkit.CookieManager
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.videoconverter.DownloaderApp
import java.io.File
import java.io.FileWriter
import okhttp3.internal.closeQuietly

class CookieFlushInterceptor : ParseRequestParser {
    override fun <T : ParseResultPSV2> parse(
        request: ParseRequest,
        result: ParseResultV2?,
        parseChain: ProcessorChain
    ): T {
        AppLogger.debug("process: $this")
        val index = request.index
        val cookieManager = CookieManager.getInstance()
        // flush asks CookieManager to write its in-memory cookies to persistent storage before
        // they are read.
        cookieManager.flush()

        AppLogger.info("flushCookie: $index")
        when (index) {
            // Only these indexes are saved; any other index goes straight to the next step. index
            // must be valid for both websiteUrls and websiteNames.
            0, 10, 19, 5, 6, 7 -> {
                val cookie = cookieManager.getCookie(SupportedWebsites.websiteUrls[index])
                AppLogger.info("flushCookie: ${cookie != null}")
                // Without a cookie no file is written. FileWriter opens without append mode, so an
                // existing name_cookie.txt is replaced.
                cookie?.also { s ->
                    FileWriter(
                        File(
                            DownloaderApp.appContext.filesDir,
                            "${SupportedWebsites.websiteNames[index]}_cookie.txt"
                        )
                    ).also {
                        try {
                            it.append(s).flush()
                        } finally {
                            it.closeQuietly()
                        }
                    }
                }
            }
        }
        return parseChain.next().parse(request, result, parseChain)
    }
}
