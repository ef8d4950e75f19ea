package unnamed

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.obvinix.service.aidl.bean.ParseRequest

/**
 * The web page's way into the parse dialogs: a page address goes through the router like a link
 * from the clipboard; a request built from the page hands its WebView to the parse chain first.
 */
class VideoParser {

    fun parseSite(fragment: Fragment, siteIndex: Int?, url: String?) {
        fragment.showParsingDialogV2(siteIndex ?: -1, url ?: "")
    }

    fun parseRequest(fragment: Fragment, request: ParseRequest, webView: WebView?) {
        // MissAvProcessor reads the page from this view and clears it afterwards
        ParserHolder.webView = webView
        fragment.showParsingDialogV2(request)
    }

    /**
     * Apple Music needs its login cookies (the ones WebViewFragment waits for after the
     * authenticate page); the other sites parse without a login.
     */
    fun isLoggedIn(context: Context, site: Int?): Boolean {
        if (site != APPLE_MUSIC) return true
        val cookies = CookieManager.getInstance().getCookie(SupportedWebsites.websiteUrls[site])
        return CookieHelper.parse(cookies) != null
    }

    companion object {
        private const val APPLE_MUSIC = 19
    }
}
