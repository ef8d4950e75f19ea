package unnamed

import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.ParseRequest
import java.io.File

/**
 * Cookies for the native library's requests: the files "<site name>_cookie.txt" that
 * CookieFlushInterceptor writes into filesDir from the WebView's cookie store.
 */
object CookieHelper {
    fun loadCookieHeader(request: ParseRequest): String? {
        val path = request.cookiesAbsolutePath
        return if (path != null) readCookie(File(path)) else readSiteCookie(request.index)
    }

    fun buildCookie(request: AbstractDownloadRequest): String? = readSiteCookie(request.index)

    /**
     * The Apple Music login values [itua, media-user-token] of a cookie header, or null unless
     * both are there.
     */
    fun parseCookies(cookie: String?): List<String>? {
        cookie ?: return null
        val values = cookie.split(";").mapNotNull {
            val pair = it.trim().split("=", limit = 2)
            if (pair.size == 2) pair[0] to pair[1] else null
        }.toMap()
        val itua = values["itua"] ?: return null
        val token = values["media-user-token"] ?: return null
        return listOf(itua, token)
    }

    fun parse(cookie: String?): List<String>? = parseCookies(cookie)

    private fun readSiteCookie(index: Int): String? {
        val name = SupportedWebsites.websiteNames.getOrNull(index) ?: return null
        return readCookie(File(ServiceApplication.instance.filesDir, "${name}_cookie.txt"))
    }

    private fun readCookie(file: File): String? {
        if (!file.exists()) return null
        return file.readText().trim().ifEmpty { null }
    }
}
