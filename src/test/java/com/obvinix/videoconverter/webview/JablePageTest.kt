package com.obvinix.videoconverter.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.parse.ParseResultDialogJable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A Jable TV page opened in the in-app browser and parsed with its button. */
@RunWith(RobolectricTestRunner::class)
class JablePageTest {
    private val pages = LoopbackPages()

    @After
    fun stopServer() = pages.stop()

    private fun ViewGroup.layoutAll(): ViewGroup = apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun jablePageParsedFromTheBrowserShowsItsQualities() {
        pages.page("/videos/abc/", "<html><head><meta property=\"og:title\" content=\"Night Walk\"></head><body><video>" +
                "<source src=\"/media/walk-720.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\">" +
                "<source src=\"/media/walk-480.mp4\" type=\"video/mp4\" data-quality=\"480\" data-acodec=\"aac\"></video></body></html>")

        AppHost.start().onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            // the home grid's Jable TV opens its site in the browser; the user goes on to a video
            val grid = fm.findFragmentByTag("MY_FRAGMENT")!!.requireView() as RecyclerView
            grid.layoutAll()
            grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            idleUntil("browser") { activity.findViewById<ViewGroup>(R.id.web_view_container)?.childCount == 1 }
            val webView = activity.findViewById<ViewGroup>(R.id.web_view_container).getChildAt(0) as WebView
            webView.loadUrl("${pages.base}/videos/abc/")
            shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
            val fab = activity.findViewById<View>(R.id.fab)
            assertEquals(View.VISIBLE, fab.visibility)

            fab.performClick()
            idleUntil("Jable result sheet") { fm.findFragmentByTag("bottomFragment") is ParseResultDialogJable }
            val sheet = (fm.findFragmentByTag("bottomFragment") as ParseResultDialogJable).requireView() as ViewGroup
            assertEquals("Night Walk", sheet.findViewById<TextView>(R.id.media_title).text.toString())
            val list = sheet.findViewById<RecyclerView>(R.id.video_list)
            (list.parent as ViewGroup).layoutAll()
            val qualities = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.media_quality).text.toString() }
            assertEquals(listOf("720P", "480P"), qualities)
        }
    }
}
