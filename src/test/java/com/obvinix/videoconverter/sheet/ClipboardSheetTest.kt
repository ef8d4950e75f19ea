/*
 * Serves HTML pages from a loopback server and feeds their links to the app through the clipboard.
 * copyAndDownload is the shared path: it sets the clip, puts the activity back through pause and
 * resume, waits for the sheet bound to that exact URL, and taps Download. The first test follows
 * the single-result sheet through the choice of a row, the subscribe gate and the parse count. The
 * second checks the choice dialog that a mixed page raises and the sheet each choice gives. The
 * server is stopped after each test.
 */
package com.obvinix.videoconverter.sheet

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.host.LoopbackPages.Companion.shown
import com.obvinix.videoconverter.host.tap
import com.obvinix.videoconverter.parse.ParseResultDialogPlayListV2
import com.obvinix.videoconverter.parse.ParseResultDialogSingleV2
import com.obvinix.videoconverter.sub.SubscribeActivity
import com.obvinix.videoconverter.view.VerificationDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MediaSelectionSettings

/**
 * A link on the clipboard, by tapping: the sheet, the result sheet with the served page's title and
 * choices, and the download gate; at 25 parses the sheet asks for the picture's code. A page that
 * holds both media and playlist entries asks which of them is wanted.
 */
@RunWith(RobolectricTestRunner::class)
class ClipboardSheetTest {
    /**
     * One server per test instance. Pages are registered with page(path, html) and reached under
     * base.
     */
    private val pages = LoopbackPages()

    @After
    fun stopServer() = pages.stop()

    private val FragmentActivity.fm: FragmentManager get() = supportFragmentManager

    /** The rows of a sheet's list, once it holds [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // childCount counts the laid-out children, so waiting for exactly count means every row is
        // bound before getChildAt reads them in layout order.
        idleUntil("$count rows") { list.childCount == count }
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Whether the first row of a list shows its choice checked (a changed row is bound anew). */
    private fun firstChecked(list: RecyclerView) =
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked

    /** A link copied while the app is away; back in the app, its sheet's Download is tapped. */
    private fun copyAndDownload(scenario: ActivityScenario<Activity>, url: String) {
        // The clip wraps the link in other text, and the sheet's query field is later expected to
        // hold the bare URL.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", "look: $url"))
        // Going down to STARTED and back to RESUMED passes the activity through onPause and
        // onResume, as when the user returns to the app.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).fm
            // The wait matches the sheet's "url" argument, so a sheet left over from an earlier
            // link does not satisfy it; last() then takes the newest sheet.
            idleUntil("clipboard sheet") { fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().any { it.arguments?.getCharSequence("url") == url } }
            val sheet = fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().last()
            assertEquals(url, sheet.sheetBinding.editQuery.text.toString())
            tap(sheet.sheetBinding.btnDownload)
        }
    }

    @Test
    fun clipboardLinkIsParsedAndItsDownloadMeetsTheGate() {
        // One video and one audio tag with data-quality attributes, which the sheet shows as
        // "720P" and "128kbps".
        pages.page("/clip", "<html><head><title>Clip</title></head><body>" +
                "<video src=\"/media/clip.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\"></video>" +
                "<audio src=\"/media/sound.m4a\" type=\"audio/mp4\" data-quality=\"128\"></audio></body></html>")
        val scenario = AppHost.start()
        copyAndDownload(scenario, "${pages.base}/clip")
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).fm
            idleUntil("result sheet") { fm.findFragmentByTag("bottomFragment") is ParseResultDialogSingleV2 }
            val result = (fm.findFragmentByTag("bottomFragment") as ParseResultDialogSingleV2).sheetBinding
            assertEquals("Clip", result.mediaTitle.text.toString())
            val video = rows(result.videoList, 1).single()
            val audio = rows(result.audioList, 1).single()
            assertEquals("720P", video.text(R.id.media_quality))
            assertEquals("128kbps", audio.text(R.id.media_quality))

            // the audio row is chosen instead of the preselected video
            assertTrue(firstChecked(result.videoList))
            // Scrolling to the content's full height brings the audio row into view before it is
            // tapped.
            result.scrollView.scrollTo(0, result.scrollView.getChildAt(0).height) // the choices scroll up to the audio
            tap(shown { audio })
            // The video row losing its check shows that choosing audio replaced the preselected
            // video, so only one row is chosen across both lists.
            idleUntil("audio chosen") { !firstChecked(result.videoList) }
            assertTrue(firstChecked(result.audioList))

            // no account with a valid subscription: the download opens the subscribe page
            while (shadowOf(activity).nextStartedActivity != null) Unit // the start's permission request
            tap(result.btnDownload)
            // peek does not consume the intent, so the next line still takes it.
            idleUntil("subscribe page") { shadowOf(activity).peekNextStartedActivity() != null }
            val subscribe = shadowOf(activity).nextStartedActivity
            assertEquals(SubscribeActivity::class.java.name, subscribe.component!!.className)
            assertEquals(998, subscribe.getIntExtra("comeFrom", 0))
        }

        // after 24 parses one more link still parses; the next asks for the code, and a wrong code keeps asking
        MediaSelectionSettings.STORE.saveCount(24)
        // The first result sheet is kept so that the next wait can tell a new sheet from it by
        // identity; the tag alone would match the old one.
        var firstSheet: Any? = null
        scenario.onActivity { firstSheet = (it as FragmentActivity).fm.findFragmentByTag("bottomFragment") }
        // With the count saved at 24, this link still gets a result sheet and no code dialog.
        copyAndDownload(scenario, "${pages.base}/clip?2")
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).fm
            idleUntil("second result sheet") { fm.findFragmentByTag("bottomFragment").let { it != null && it !== firstSheet } }
            assertFalse(fm.fragments.any { it is VerificationDialog })
        }
        // This third link is the one that meets the code dialog instead.
        copyAndDownload(scenario, "${pages.base}/clip?3")
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).fm
            idleUntil("code dialog") { fm.fragments.any { it is VerificationDialog } }
            val dialog = fm.fragments.filterIsInstance<VerificationDialog>().single()
            // After the wrong code is tapped, the dialog is still added and the count is still 25.
            dialog.requireView().findViewById<EditText>(R.id.et_captcha).setText("!!!!")
            tap(dialog.binding.btnCaptcha)
            assertTrue(dialog.isAdded)
            assertEquals(25, MediaSelectionSettings.STORE.loadCount())
        }
    }

    @Test
    fun aPageWithMediaAndEntriesGivesThePlaylistOrTheVideoAsChosen() {
        // One video tag and two links of class playlist-item, so the page holds both kinds of
        // entry.
        pages.page("/walks", "<html><head><title>Walks</title></head><body>" +
                "<video src=\"/media/walk.mp4\" type=\"video/mp4\" data-quality=\"480\" data-acodec=\"aac\"></video>" +
                "<a class=\"playlist-item\" href=\"/walk1\">Walk 1</a><a class=\"playlist-item\" href=\"/walk2\">Walk 2</a></body></html>")
        val scenario = AppHost.start()

        /** The link's choice dialog, [choice] tapped: the result sheet it gives. */
        fun choose(url: String, choice: Int): DialogFragment {
            copyAndDownload(scenario, url)
            // The sheet is captured in a variable because onActivity's lambda cannot return a
            // value.
            var sheet: DialogFragment? = null
            scenario.onActivity { activity ->
                val fm = (activity as FragmentActivity).fm
                idleUntil("choice dialog") { fm.findFragmentByTag("parsing") is PlayListSelectDialog }
                tap((fm.findFragmentByTag("parsing") as PlayListSelectDialog).requireView().findViewById(choice))
                idleUntil("result sheet") { fm.findFragmentByTag("bottomFragment") != null }
                sheet = fm.findFragmentByTag("bottomFragment") as DialogFragment
            }
            return sheet!!
        }

        // The casts check which kind of sheet each choice gives; a wrong kind fails with
        // ClassCastException.
        val playlist = choose("${pages.base}/walks", R.id.select_playlist) as ParseResultDialogPlayListV2
        assertEquals("Walks", playlist.sheetBinding.mediaTitle.text.toString())
        assertEquals(listOf("Walk 1", "Walk 2"), rows(playlist.sheetBinding.list, 2).map { it.text(R.id.title) })
        // Back closes the playlist sheet before the next link.
        scenario.onActivity { playlist.requireDialog().onBackPressed() }

        // The "?2" query makes the URL differ from the first, so copyAndDownload waits for a new
        // clipboard sheet rather than the old one.
        val single = choose("${pages.base}/walks?2", R.id.select_single) as ParseResultDialogSingleV2
        assertEquals("Walks", single.sheetBinding.mediaTitle.text.toString())
        assertEquals(listOf("480P"), rows(single.sheetBinding.videoList, 1).map { it.text(R.id.media_quality) })
    }
}
