package com.obvinix.videoconverter.sheet

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.parse.ParseResultDialogSingleV2
import com.obvinix.videoconverter.parse.ParsingDialogSingleV2
import com.obvinix.videoconverter.sub.SubscribeActivity
import com.obvinix.videoconverter.view.VerificationDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import unnamed.MediaSelectionSettings

/**
 * A link on the clipboard: the sheet, the parsing sheet, the result sheet with the served page's
 * title and choices, and the download gate; at 25 parses the sheet asks for the picture's code.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardSheetTest {
    private val pages = LoopbackPages()

    @After
    fun stopServer() = pages.stop()

    private fun qualities(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.media_quality).text.toString() }
    }

    @Test
    fun clipboardLinkIsParsedAndItsDownloadMeetsTheGate() {
        pages.page("/clip", "<html><head><title>Clip</title></head><body>" +
                "<video src=\"/media/clip.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\"></video>" +
                "<audio src=\"/media/sound.m4a\" type=\"audio/mp4\" data-quality=\"128\"></audio></body></html>")
        // the device's free storage (Robolectric reports none)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "look: ${pages.base}/clip"))

        val scenario = AppHost.start()
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            idleUntil("clipboard sheet") { fm.fragments.any { it is ClipboardBottomSheetDialog } }
            val sheet = fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().single()
            assertEquals("${pages.base}/clip", sheet.sheetBinding.editQuery.text.toString())

            sheet.sheetBinding.btnDownload.performClick()
            fm.executePendingTransactions()
            assertTrue(fm.findFragmentByTag("parsing") is ParsingDialogSingleV2)
            idleUntil("result sheet") { fm.findFragmentByTag("bottomFragment") is ParseResultDialogSingleV2 }
            val result = fm.findFragmentByTag("bottomFragment") as ParseResultDialogSingleV2
            assertEquals("Clip", result.sheetBinding.mediaTitle.text.toString())
            assertEquals(listOf("720P"), qualities(result.sheetBinding.videoList))
            assertEquals(listOf("128kbps"), qualities(result.sheetBinding.audioList))

            // no account with a valid subscription: the download opens the subscribe page
            while (shadowOf(activity).nextStartedActivity != null) Unit // the start's permission request
            result.sheetBinding.btnDownload.performClick()
            idleUntil("subscribe page") { shadowOf(activity).peekNextStartedActivity() != null }
            val subscribe = shadowOf(activity).nextStartedActivity
            assertEquals(SubscribeActivity::class.java.name, subscribe.component!!.className)
            assertEquals(998, subscribe.getIntExtra("comeFrom", 0))
        }

        // back in the app with another link copied, at the 25th parse: a wrong code keeps asking
        MediaSelectionSettings.STORE.saveCount(25)
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "${pages.base}/clip?2"))
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            idleUntil("second clipboard sheet") { fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().any { it.arguments?.getCharSequence("url") == "${pages.base}/clip?2" } }
            fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().last().sheetBinding.btnDownload.performClick()
            idleUntil("code dialog") { fm.fragments.any { it is VerificationDialog } }
            val dialog = fm.fragments.filterIsInstance<VerificationDialog>().single()
            dialog.requireView().findViewById<EditText>(R.id.et_captcha).setText("!!!!")
            dialog.binding.btnCaptcha.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(dialog.isAdded)
            assertEquals(25, MediaSelectionSettings.STORE.loadCount())
        }
    }
}
