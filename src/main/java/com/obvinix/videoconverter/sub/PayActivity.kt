/*
 * Shows a web page in a WebView, loading SubscribeRepository.currentUrl with tracking parameters
 * appended. onCreate wires the toolbar buttons and configures the WebView. A WebChromeClient
 * drives the progress bar and watches the page URL. Once the URL contains cart/result, the
 * activity returns RESULT_OK and closes six seconds later. The lifecycle overrides pass pause,
 * resume and destroy on to the WebView.
 */
package com.obvinix.videoconverter.sub

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.videoconverter.databinding.ActivityPayBinding
import com.obvinix.videoconverter.main.MainActivity
import unnamed.AppsFlyerParams
import unnamed.SubscribeRepository
import unnamed.adjustTopSpacing

class PayActivity : BaseActivityVB<ActivityPayBinding>() {
    /**
     * Set the first time the result page is seen, so repeated progress callbacks schedule only one
     * delayed finish.
     */
    private var redirectScheduled = false
    /**
     * Last URL seen in a progress callback; it is read only by the cart/result check.
     */
    private var currentUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWebView()
    }

    private fun initWebView() {
        // 状态栏较高时调整 toolbar
        if (statusBarHeight > 100) {
            binding.toolbar.adjustTopSpacing(50)
        }
        binding.back.setOnClickListener {
            onBackClick()
        }
        binding.home.setOnClickListener {
            onHomeClick()
        }

        // 初始化 WebView
        val webView = binding.webView
        // 加载 URL
        val url = SubscribeRepository.currentUrl + AppsFlyerParams.buildTrackingParams(this)
        webView.loadUrl(url)

        val settings = webView.settings
        // 允许JavaScript执行
        settings.javaScriptEnabled = true
        // 设置自适应屏幕，两者合用
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true  // 缩放至屏幕的大小
        // 缩放操作
        settings.setSupportZoom(true)  // 支持缩放，默认为true。是下面那个的前提。
        settings.builtInZoomControls = true  // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.displayZoomControls = false  // 隐藏原生的缩放控件
        // 默认缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 允许访问文件
        settings.allowFileAccess = true
        // 支持通过JS打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 支持自动加载图片
        settings.loadsImagesAutomatically = true
        // 设置编码格式
        settings.defaultTextEncodingName = "utf-8"
        // 开启 DOM storage 功能
        settings.domStorageEnabled = true

        // PayWebViewClient keeps http and https links in this WebView and hands other schemes to
        // the system.
        webView.webViewClient = PayWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar hides at 100 and shows again with the new value on any lower progress,
                // such as when a new page starts loading.
                if (newProgress == 100) {
                    binding.loadingProgress.visibility = View.GONE
                } else {
                    binding.loadingProgress.visibility = View.VISIBLE
                    binding.loadingProgress.progress = newProgress
                }
                currentUrl = view.url
                // Checked on every progress update, so any page whose URL contains cart/result
                // triggers the close, whether reached by a link or a redirect.
                if (currentUrl?.contains("cart/result") == true) {
                    if (!redirectScheduled){
                        redirectScheduled = true
                        // The 6000 ms delay keeps the result page on screen before RESULT_OK goes
                        // back to the caller.
                        binding.root.postDelayed({
                            setResult(RESULT_OK)
                            finish()
                        },6000)
                    }

                }
            }

        }
    }


    private fun onBackClick() {
        // Behaves like the system back button.
        this.onBackPressed()
    }

    private fun onHomeClick() {
        // Starts MainActivity without finishing this one or setting intent flags, so this page
        // stays in the back stack.
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView once the activity itself has been torn down.
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Asks the WebView to pause work it can safely pause, such as animations, while the
        // activity is hidden.
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
