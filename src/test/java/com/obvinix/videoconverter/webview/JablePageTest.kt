package com.obvinix.videoconverter.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.home.HomeFragment
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.host.tap
import com.obvinix.videoconverter.parse.ParseResultDialogJable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Jable TV page opened in the in-app browser and parsed with its button; the browser's back and home. */
@RunWith(RobolectricTestRunner::class)
class JablePageTest {
    private val pages = LoopbackPages()

    @After
    fun stopServer() = pages.stop()

    @Test
    fun jablePageParsedFromTheBrowserShowsItsQualities() {
        pages.page("/videos/abc/", "<html><head><meta property=\"og:title\" content=\"Night Walk\"></head><body><video>" +
                "<source src=\"/media/walk-720.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\">" +
                "<source src=\"/media/walk-480.mp4\" type=\"video/mp4\" data-quality=\"480\" data-acodec=\"aac\"></video></body></html>")

        AppHost.start().onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            fun home() = fm.findFragmentByTag("MY_FRAGMENT") as? HomeFragment
            /** The home grid's Jable TV opens its site in the browser. */
            fun openJable(): WebView {
                idleUntil("home") { home()?.view?.let { (it as RecyclerView).childCount > 4 } == true }
                tap((home()!!.requireView() as RecyclerView).findViewHolderForAdapterPosition(4)!!.itemView)
                idleUntil("browser") { activity.findViewById<ViewGroup>(R.id.web_view_container)?.childCount == 1 }
                return activity.findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) as WebView
            }

            // the user goes on from the site's page to a video (as the browser's history keeps it) and parses it
            val webView = openJable()
            shadowOf(webView).pushEntryToHistory(webView.url!!)
            shadowOf(webView).pushEntryToHistory("${pages.base}/videos/abc/")
            shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
            tap(activity.findViewById<View>(R.id.fab))
            idleUntil("Jable result sheet") { fm.findFragmentByTag("bottomFragment") is ParseResultDialogJable }
            val sheet = fm.findFragmentByTag("bottomFragment") as ParseResultDialogJable
            assertEquals("Night Walk", sheet.sheetBinding.mediaTitle.text.toString())
            val list = sheet.sheetBinding.videoList
            idleUntil("variants") { list.childCount == 2 }
            val qualities = (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.media_quality).text.toString() }
            assertEquals(listOf("720P", "480P"), qualities)
            sheet.requireDialog().onBackPressed()

            // back goes to the site's page, then leaves the browser for the home grid
            tap(activity.findViewById(R.id.back))
            assertEquals("https://jable.tv/", webView.url)
            tap(activity.findViewById(R.id.back))
            idleUntil("home after back") { home()?.isResumed == true }

            // home leaves the browser at once
            openJable()
            tap(activity.findViewById(R.id.home))
            idleUntil("home after home") { home()?.isResumed == true }
        }
    }
}
