/*
 * Validates a pasted URL, asks the parse repository to resolve it, and publishes either the
 * ParseResult or a localized error message through two LiveData streams. Each call to parseResult
 * runs in its own coroutine on viewModelScope, so the parsing stops when the view model is
 * cleared. Every outcome is also reported to analytics, and exceptions from the repository are
 * mapped to user-facing strings.
 */
package com.obvinix.videoconverter.sheet.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.exception.ParseFailedException
import com.obvinix.videoconverter.sheet.exception.ParseOthersException
import com.obvinix.videoconverter.sheet.exception.ParseUnsupportedException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker3 as Analytics
import unnamed.Logger
import unnamed.ParseRepository
import unnamed.ParseRequest2
import unnamed.ParseResult
import unnamed.RegexValidator as UrlChecker

class ParseViewModel : ViewModel() {
    private val repository: ParseRepository = ParseRepository.create()
    /**
     * Per call, observers get at most one of these two: a result here on success, or a message in
     * errorLiveData when the URL is rejected or the parse fails.
     */
    val parseResultLiveData: MutableLiveData<ParseResult> = MutableLiveData()
    val errorLiveData: MutableLiveData<String> = MutableLiveData()

    fun parseResult(url: String, websiteName: CharSequence, backupFlag: Boolean) {
        viewModelScope.launch {
            try {
                if (!UrlChecker.isUrl(url)) {//url 格式验证
                    errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_format)
                    return@launch
                }
                val index = url.indexOf('/', 8)
                if (index <= 0) {//url 不支持
                    errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_unsupport)
                    return@launch
                }
                // The key is the scheme plus the host; for example, a slash at index 19 keeps
                // characters 0 to 18, so analytics groups the URLs by site.
                val key = url.substring(0, index)
                Analytics.logEvent(DownloaderApp.appContext(), "URL", key)
                val parseTimeStart = System.currentTimeMillis()
                val request = ParseRequest2(url, websiteName)
                request.setHeaders(ParseRepository.buildHeaders(websiteName, url))
                request.setFlag(backupFlag)
                val result: ParseResult = repository.parse(request)
                // Integer division truncates: 2999 ms gives 2, which is logged as Successed_2s.
                val parseTimeSecond = (System.currentTimeMillis() - parseTimeStart) / 1000
                Analytics.logEvent(DownloaderApp.appContext(), "AnalysisSuccessRate", "Successed_${parseTimeSecond}s")
                parseResultLiveData.value = result
            } catch (e: CancellationException) {
                Logger.logDebug("cancel $url")
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.logError(url, e)
                Analytics.logEvent(DownloaderApp.appContext(), "AnalysisSuccessRate", "Fail_$url")
                // Branches are tested in order; the four network exception types share one
                // message, and anything unmatched falls back to the generic analysis-failed text.
                when {
                    e is ParseOthersException -> errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_analysis_failed)
                    e is ParseUnsupportedException -> errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_unsupport)
                    e is ParseFailedException -> errorLiveData.value = e.message
                    e is SocketException ||
                            e is InterruptedIOException ||
                            e is SSLException ||
                            e is UnknownHostException -> {
                        errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_network)
                    }
                    else -> errorLiveData.value = DownloaderApp.appContext().getString(R.string.error_analysis_failed)
                }
            }
        }
    }

}
