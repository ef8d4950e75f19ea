/*
 * Decides where WebView navigations go. http and https links stay in the WebView. Any other scheme
 * goes to the system as an ACTION_VIEW intent, and the WebView doesn't load it. The other
 * overrides only log or pass through to the default behaviour.
 */
package com.obvinix.videoconverter.sub

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.AppLogger

class PayWebViewClient : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request returns false, leaving the WebView to load it normally.
        val uri = request?.url ?: return false
        if (uri.scheme == "http" || uri.scheme == "https") {
            return false
        }
        try {
            // Schemes such as mailto or tel open in whatever app claims them. If no app does,
            // startActivity throws and the error is logged.
            view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            AppLogger.e("shouldOverrideUrlLoading: no handler for $uri")
        }
        // Returns true even when no app took the link, so the WebView never tries to load a
        // non-web scheme itself.
        return true
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        "doUpdateVisitedHistory: $url"
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Logs each finished page URL at error level before the default handling runs.
        AppLogger.e("onPageFinished: $url")
        super.onPageFinished(view, url)
    }
}
