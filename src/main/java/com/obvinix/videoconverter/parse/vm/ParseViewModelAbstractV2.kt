/*
 * Validates a link, logs its scheme-and-host prefix to analytics, asks ParserHolder to parse it
 * inside viewModelScope, and publishes either the typed result in result or a user-facing message
 * in errorMessage. parseUrl builds its own ParseRequest from the index, url, site name and
 * playlist flag. parseResult forwards a request the caller has already built. After that, both run
 * the same checks, timing and error mapping. A cancelled parse is only logged, so neither LiveData
 * changes, and subclasses only fix T to a concrete result type.
 */
package com.obvinix.videoconverter.parse.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.videoconverter.DownloaderApp.Companion.appContext
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.exception.ParseFailedException
import com.obvinix.videoconverter.sheet.exception.ParseOthersException
import com.obvinix.videoconverter.sheet.exception.ParseUnsupportedException
import kotlinx.coroutines.launch
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.ParserHolder
import unnamed.RegexValidator

/**
 * 数据提供者V2
 * 返回数据2.0
 */
open class ParseViewModelAbstractV2<T : ParseResultPSV2> : ViewModel() {
    /**
     * Shared parser object; every parse in this class goes through its parseAddress.
     */
    private val repository = ParserHolder

    /**
     * 页面 解析结果 有值表示解析成功
     */
    val result = MutableLiveData<T>()

    /**
     * 页面 解析结果 有值表示解析失败
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * 解析 域名地址
     */
    fun parseUrl(index:Int,url: String,websiteName:CharSequence,needParse: Boolean) {
        // viewModelScope runs on the main dispatcher, so LiveData.value can be set directly, and
        // the parse is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                //检测链接是否符合规范
                if (!RegexValidator.isUrl(url)) {
                    // A malformed link stops here with no analytics event and no parse request.
                    errorMessage.value = appContext.getString(R.string.error_format)
                    return@launch
                }
                //检测站点是否适配
                val indexOf = url.indexOf('/',8)
                if(indexOf<=0){
                    errorMessage.value = appContext.getString(R.string.error_unsupport)
                    return@launch
                }
                //发送链接 入库
                url.let {
                    val subString = it.substring(0, indexOf)
                    AnalyticsTracker3.logEvent(appContext, "URL",subString)
                }
                val startTime = System.currentTimeMillis()
                //发起解析请求
                val parseRequest = ParseRequest(index,url,websiteName)
                // The request is always marked as not a playlist; only needParse sets
                // isRequestPlayList.
                parseRequest.isPlayList = false
                parseRequest.isRequestPlayList = needParse
                // Any exception thrown here is mapped to a message in the catch blocks below.
                val parseResult = repository.parseAddress<T>(parseRequest)
                //返回解析结果
                val endTime = System.currentTimeMillis()
                // Elapsed milliseconds are divided by 1000 with integer division, so 2999 ms is
                // logged as "Successed_2s".
                AnalyticsTracker3.logEvent(appContext, "AnalysisSuccessRate","Successed_"+(endTime-startTime)/1000+"s")
                // A null parse result makes !! throw NullPointerException, which lands in the
                // generic branch and shows error_analysis_failed.
                result.value = parseResult!! as T
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Caught before Exception so a cancelled parse is neither counted nor shown as a
                // failure.
                AppLogger.info("parseResult cancel $url")
            } catch (e: Exception) {
                AppLogger.error("parseResult failed:$url, $e")
                // Unlike the success path, the failure event carries the full link, not just its
                // prefix.
                AnalyticsTracker3.logEvent(appContext, "AnalysisSuccessRate","Fail_"+url)
                when (e) {
                    is ParseOthersException -> {
                        errorMessage.value = appContext.getString(R.string.error_analysis_failed)
                    }
                    is ParseUnsupportedException -> {
                        errorMessage.value = appContext.getString(R.string.error_unsupport)
                    }
                    is ParseFailedException -> {
                        // The exception's own message is shown to the user unchanged.
                        errorMessage.value = e.message
                    }
                    is SocketException,is InterruptedIOException,is SSLException,is UnknownHostException -> {
                        // Socket, interrupted or timed-out I/O, TLS and host lookup failures all
                        // share one network message.
                        errorMessage.value = appContext.getString(R.string.error_network)
                    }
                    else -> {
                        errorMessage.value = appContext.getString(R.string.error_analysis_failed)
                    }
                }
            }
        }
    }

    /**
     * 解析地址
     */
    fun parseResult(request : ParseRequest) {
        // Same flow as parseUrl, but the request's playlist flags are left exactly as the caller
        // set them.
        AppLogger.debug("parseResult: $request")
        viewModelScope.launch {
            try {
                val url = request.url
                //检测链接是否符合规范
                if (!RegexValidator.isUrl(url)) {
                    errorMessage.value = appContext.getString(R.string.error_format)
                    return@launch
                }
                //检测站点是否适配
                val indexOf = url.indexOf('/',8)
                if(indexOf<=0){
                    errorMessage.value = appContext.getString(R.string.error_unsupport)
                    return@launch
                }
                //发送链接 入库
                url.let {
                    val subString = it.substring(0, indexOf)
                    AnalyticsTracker3.logEvent(appContext, "URL",subString)
                }
                val startTime = System.currentTimeMillis()
                //发起解析请求
                val parseResult = repository.parseAddress<T>(request)
                //返回解析结果
                val endTime = System.currentTimeMillis()
                AnalyticsTracker3.logEvent(appContext, "AnalysisSuccessRate","Successed_"+(endTime-startTime)/1000+"s")
                result.value = parseResult!! as T
            } catch (e: kotlinx.coroutines.CancellationException) {
                AppLogger.info("parseResult cancel $request")
            } catch (e: Exception) {
                AppLogger.error("parseResult failed:$request, $e")
                AnalyticsTracker3.logEvent(appContext, "AnalysisSuccessRate","Fail_"+request.url)
                when (e) {
                    is ParseOthersException -> {
                        errorMessage.value = appContext.getString(R.string.error_analysis_failed)
                    }
                    is ParseUnsupportedException -> {
                        errorMessage.value = appContext.getString(R.string.error_unsupport)
                    }
                    is ParseFailedException -> {
                        errorMessage.value = e.message
                    }
                    is SocketException,is InterruptedIOException,is SSLException,is UnknownHostException -> {
                        errorMessage.value = appContext.getString(R.string.error_network)
                    }
                    else -> {
                        errorMessage.value = appContext.getString(R.string.error_analysis_failed)
                    }
                }
            }
        }
    }
}
