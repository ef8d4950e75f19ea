/*
 * Holds process-wide parse state: the bound parser service, the latest single, Jable and playlist
 * results, a WebView, and a Gson with a custom ParseResultV2 deserializer. resetParser clears the
 * service, so the next read of parser asks the app to bind again. Address parsing runs a
 * ProcessorChain on the IO dispatcher.
 */
package unnamed

import android.annotation.SuppressLint
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultJable
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.service.aidl.bean.ParseResultPlayListV2
import com.obvinix.service.aidl.bean.ParseResultSingleV2
import com.obvinix.service.aidl.bean.ParseResultV2
import com.obvinix.service.ifa.ParseResultV2Deserializer
import com.obvinix.videoconverter.DownloaderApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object ParseRepositoryV2 {

    var parser: IDownloadService? = null
        get() {
            // Requests binding only while unset, then returns the field as it stands after that
            // call, which may still be null.
            if (field == null) {
                DownloaderApp.app.startAndBindService()
            }
            return field
        }

    var singleResult: ParseResultSingleV2? = null

    var jableResult: ParseResultJable? = null

    var playlistResult: ParseResultPlayListV2? = null

    var webView: WebView? = null

    val gson: Gson = GsonBuilder().registerTypeAdapter(ParseResultV2::class.java, ParseResultV2Deserializer()).create()

    fun resetParser() {
        parser = null
    }

    fun getUrlType(json: String): Int? {
        return try {
            // Null when no parser is set; exceptions from the service are logged and also give
            // null.
            parser?.submitUrl(json)
        } catch (e: Exception) {
            AppLogger.logError("getUrlType: $e")
            null
        }
    }

    fun initParser(parser: IDownloadService) {
        AppLogger.log("init: $parser")
        this.parser = parser
    }

    @SuppressLint("StaticFieldLeak")
    suspend fun <T : ParseResultPSV2> parseAddress(request: ParseRequest):T {
        return withContext(Dispatchers.IO) {
            // T is erased, so this cast is unchecked, and a mismatched result fails only where the
            // caller uses it.
            ProcessorChain().process(request) as T
        }
    }
}

/** Other name under which the parse screens and helpers reach this repository. */
typealias ParserHolder = ParseRepositoryV2
