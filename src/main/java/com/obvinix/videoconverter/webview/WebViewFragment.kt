/*
 * Hosts a stack of WebViews for browsing one supported site, chosen by the fragment arguments, and
 * lets the user send the visible page to a video parser. onViewCreated reads the site index and an
 * optional start URL, and createWebView builds the first view. attachWebView pushes each view,
 * configures it, and installs a chrome client that pushes pop-up windows as new views on top. Back
 * navigation, lifecycle pause and resume, state saving and parsing act on the top of webViewStack.
 * Each parse raises a shared MediaSelectionSettings level; at 25 the parse button asks for
 * verification first, which resets the level to zero.
 */
package com.obvinix.videoconverter.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.videoconverter.databinding.FragmentWebviewBinding
import com.obvinix.videoconverter.main.MainActivity
import com.obvinix.videoconverter.view.VerificationDialog
import com.obvinix.videoconverter.webview.dialog.WebLoginDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayDeque
import java.util.Deque
import unnamed.AppLogger
import unnamed.CookieHelper
import unnamed.MediaSelectionSettings
import unnamed.SupportedWebsites
import unnamed.VideoParser
import unnamed.ViewAnimations
import unnamed.setThrottledClickListener

class WebViewFragment : BaseFragmentVB<FragmentWebviewBinding>() {

    private val parser = VideoParser()
    /**
     * Set from the arguments in onViewCreated, defaulting to 0 when the key is absent; it stays
     * null only when there are no arguments, and then no web view is created.
     */
    private var siteIndex: Int? = 0
    /**
     * Counts start-URL loads whose finish should trigger an automatic parse. Example: with a start
     * URL, the first onPageFinished drops it from 1 to 0 and schedules a parse, and later page
     * finishes do nothing.
     */
    private var pendingRedirects = 0
    private var initialUrl: String? = null

    /**
     * Newest view sits at the head (push, peek, pop); each view in it is also a child of
     * webViewContainer until popWebView removes it.
     */
    private var webViewStack: Deque<WebView> = ArrayDeque()


    /**
     * Treats the toolbar back button like the hardware back key by passing KEYCODE_BACK to
     * MainActivity.onKeyDown with no event.
     */
    private fun onBackButtonClick(view: View) {
        val activity = activity as MainActivity
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null)
    }

    /**
     * Saved state wins; otherwise a non-empty initialUrl is loaded, else the site's home URL by
     * index. Loading starts before attachWebView sets the settings and clients.
     */
    fun createWebView(index: Int, savedInstanceState: Bundle?) {

        if (statusBarHeight > 100) {
            ViewAnimations.shift(binding.toolbar, 50)
        }
        val webView = WebView(requireContext())
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        } else {
            if (initialUrl.isNullOrEmpty()) {
                webView.loadUrl(SupportedWebsites.websiteUrls[index])
            } else {
                pendingRedirects += 1
                webView.loadUrl(initialUrl!!)
            }
        }
        attachWebView(webView)
    }

    /**
     * Returns true only when nothing is left to go back to. The top view's history is used first,
     * then the top view itself is closed. Example: with one view and no history it is popped, the
     * stack is empty and true is returned; with two views the top is popped and false is returned,
     * showing the one beneath.
     */
    fun handleBackKey(): Boolean {
        if (webViewStack.size > 0) {
            AppLogger.debug("onBackKeyDown: stack.size: ${webViewStack.size}")
            val peek = webViewStack.peek()!!
            if (peek.canGoBack()) {
                peek.goBack()
                return false
            } else {
                popWebView()
                if (webViewStack.isEmpty()) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }


    fun pushWebView(newWeb: WebView) {
        webViewStack.push(newWeb)
        binding.webViewContainer.addView(newWeb)
    }

    /**
     * Pauses only the top view; returns null on an empty stack.
     */
    fun pauseTopWebView(): WebView? {
        val peek: WebView? = webViewStack.peek()
        peek?.onPause()
        return peek
    }

    /**
     * The view is blanked and detached before destroy. Deque.pop throws NoSuchElementException on
     * an empty stack.
     */
    private fun popWebView(): Unit {
        val removed: WebView = webViewStack.pop()
        removed.clearHistory()
        removed.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        binding.webViewContainer.removeView(removed)
        removed.destroy()
    }

    fun resumeTopWebView(): WebView? {
        val peek: WebView? = webViewStack.peek()
        peek?.onResume()
        return peek
    }


    fun configureWebView(webView: WebView) {
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true
        // Only these site indexes allow multiple windows, which is what lets onCreateWindow below
        // open pop-ups for them.
        if (siteIndex in listOf(0, 6, 7, 10, 17, 20)) {
            webSettings.setSupportMultipleWindows(true)
        }
        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                AppLogger.info("onPageFinished: $url")
                // Each counted finish schedules parseCurrentPage 3000 ms later on the root view.
                if (pendingRedirects > 0) {
                    pendingRedirects--
                    binding.root.postDelayed({ parseCurrentPage() }, 3000)
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // On each page start the "; wv" token is stripped from the user agent, so later
                // requests lack it; webSettings is this view's settings object.
                webView.settings.setUserAgentString(
                    webSettings.userAgentString.replace(
                        "; wv",
                        ""
                    )
                )
                // For site index 1, a navigation to a URL containing "login" is backed out at
                // once.
                if (siteIndex == 1 && url != null && url.contains("login")) {
                    webView.goBack()
                }
            }

            // Every navigation is claimed here by returning true. One fixed pop-up prefix is
            // dropped, non-web schemes are dropped, and http or https URLs are reloaded into the
            // same view.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // A null request gives the text "null" here and a null scheme below, so it is
                // dropped by the scheme check.
                val url = request?.url.toString()
                if (url.startsWith("https://missav.com/pop")) {
                    return true;
                }
                // A link to another app (no http or https scheme) would only fail in this view.
                if (request?.url?.scheme.let { it != "http" && it != "https" }) return true
                view?.loadUrl(url)
                return true
            }
        }
    }

    /**
     * Top of the stack, or null when it is empty.
     */
    private val currentWebView: WebView?
        get() {
            return webViewStack.peek()
        }

    /**
     * Confirm parses the current URL without a login. Authenticate opens a fixed authentication
     * page and waits for a login cookie.
     */
    fun showSuggestLogin() {
        val dialog = WebLoginDialog()
        dialog.setOnConfirm {
            parser.parseSite(this, siteIndex, currentWebView!!.url)
        }
        dialog.setOnAuthenticate {
            currentWebView?.loadUrl("https://music.apple.com/includes/commerce/authenticate")
            // Poll the site's cookies every second until a login shows up, then leave the login page
            lifecycleScope.launch {
                // The loop has no attempt limit; it ends when CookieHelper.parse returns non-null
                // or when lifecycleScope is cancelled.
                val site = siteIndex ?: return@launch
                while (true) {
                    delay(1000)
                    val cookies = CookieManager.getInstance(). getCookie(SupportedWebsites.websiteUrls[site])
                    AppLogger.info("showSuggestLogin: $cookies")
                    val parse = CookieHelper.parse(cookies)
                    if(parse != null)
                        break
                }
                // After the cookie appears, one more second passes before the view steps back from
                // the login page.
                delay(1000)
                currentWebView?.goBack()
            }
        }
        dialog.show(requireActivity().supportFragmentManager, "web_login_dialog")
    }

    private fun showVerificationDialog() {
        val dialog = VerificationDialog()
        // The level is reset before parsing, so counting toward the next check starts from zero.
        dialog.setOnVerified {
            MediaSelectionSettings.instance.level = 0
            parseCurrentPage()
        }
        dialog.show(requireActivity().supportFragmentManager, null)
    }

    /**
     * Pushed before configuring, and called again by onCreateWindow, so pop-ups stack above their
     * opener.
     */
    private fun attachWebView(webView: WebView): Unit {
        pushWebView(webView)
        configureWebView(webView)
        webView.webChromeClient = object : WebChromeClient() {
            // Pops whatever view is on top of the stack.
            override fun onCloseWindow(window: WebView?) {
                popWebView()
                super.onCloseWindow(window)
            }

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message,
            ): Boolean {
                // The new view is handed through the transport message before it is attached,
                // configured and given its own chrome client.
                val webView1 = WebView(requireContext())
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.setWebView(webView1)
                resultMsg.sendToTarget()
                attachWebView(webView1)
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the progress bar hides and the parse button's visibility is decided from
                // the final URL.
                if (newProgress == 100) {
                    binding.loadingProgress.visibility = View.GONE
                    val url = view.url
                    if (url == null) return
                    val fixed = if (url.endsWith('?')) {
                        url.substring(
                            0,
                            url.length - 1
                        )
                    } else url
                    // The parse button stays hidden on a site's home page and on unsupported pages
                    val i = fixed.indexOf('/', 9)
                    if (i > 0) {
                        if (i == fixed.length - 1) {
                            binding.fab.visibility = View.INVISIBLE
                            return
                        }
                        if (fixed.contains("https://www.reddit.com/?rdt=")) {
                            binding.fab.visibility = View.INVISIBLE
                            return
                        }
                        // The unsupported check is given the unstripped URL.
                        if (SupportedWebsites.isWebsiteUnsupported(siteIndex!!, url)) {
                            binding.fab.visibility = View.INVISIBLE
                            return
                        }
                        binding.fab.visibility = View.VISIBLE
                    } else {
                        binding.fab.visibility = View.INVISIBLE
                    }
                } else {
                    binding.loadingProgress.visibility = View.VISIBLE
                    binding.loadingProgress.progress = newProgress
                }

            }
        }
    }

    /**
     * Hiding the fragment pauses the top view, and showing it resumes it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseTopWebView()
        } else {
            resumeTopWebView()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseTopWebView()
    }

    override fun onResume() {
        super.onResume()
        resumeTopWebView()
    }

    /**
     * Only the top view's state is saved; createWebView restores it into a single new view.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentWebView?.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        siteIndex = arguments?.getInt("index", 0)
        initialUrl = arguments?.getString("loadUrl")
        siteIndex?.let {
            createWebView(it, savedInstanceState)
            binding.websiteName.text = SupportedWebsites.websiteNames[it]
        }

        // At a level of 25 or more, the verification dialog runs first and parses only after
        // success.
        binding.fab.setThrottledClickListener {
            if (MediaSelectionSettings.instance.level >= 25) {
                showVerificationDialog()
            } else {
                parseCurrentPage()
            }

        }
        binding.back.setOnClickListener { onBackButtonClick(it) }
        // All views are destroyed before the activity returns home.
        binding.home
            .setThrottledClickListener {
                clearWebViews()
                (activity as MainActivity).resetToHome()
            }

    }

    /**
     * Sites 3 and 4 skip the login check and send a ParseRequest with a fixed label.
     */
    private fun parseCurrentPage() {
        val site = siteIndex
        if (site == 4 || site == 3) {
            val request = ParseRequest(
                site!!, currentWebView!!.url!!, "Jable TV"
            )
            // Each parse started here raises the shared level that the parse button compares with
            // 25.
            MediaSelectionSettings.instance.level++
            parser.parseRequest(this, request, currentWebView)
            return
        }
        // Other sites need a login; without one, the suggestion dialog shows and the level is not
        // raised.
        if (!parser.isLoggedIn(requireContext(), site)) {
            showSuggestLogin()
            return
        }
        MediaSelectionSettings.instance.level++
        parser.parseSite(this, site, currentWebView!!.url)
    }

    /**
     * Pops until the stack is empty, so each view is blanked, detached and destroyed.
     */
    fun clearWebViews() {
        while (webViewStack.size > 0) {
            popWebView()
        }
    }

}
