/*
 * Starts real downloads through the app's clipboard flow against pages served on loopback, then
 * drives the Downloading tab by taps while they run. The media is served slowly enough that all
 * three downloads are still running for every check, and the server is stopped after the test. The
 * test signs in a subscriber, fills the tab by calling download() three times, reads the part-file
 * paths from the records, then checks progress, pausing and resuming one row and all rows, and
 * deletion in edit mode. Each step expects the state the step before it left.
 */
package com.obvinix.videoconverter.downloading

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.obvinix.accountcenter.bean.input.EmailRegisterRequest
import com.obvinix.service.database.DownloadRecordDB
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.host.LoopbackPages.Companion.shown
import com.obvinix.videoconverter.host.tap
import com.obvinix.videoconverter.parse.ParseResultDialogSingleV2
import com.obvinix.videoconverter.sheet.ClipboardBottomSheetDialog
import java.io.File
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import servers.standin.AccountServer
import servers.standin.StandInServer
import unnamed.AccountCenterProvider

@RunWith(RobolectricTestRunner::class)
class DownloadingTabTest {
    // 6 MB at about 100 KB/s: the downloads run on for the whole test
    private val pages = LoopbackPages(mediaBytes = 6_000_000, slice = 10_000)

    /**
     * Stops the loopback server after each test without waiting for exchanges still running.
     */
    @After
    fun stopServer() = pages.stop()

    /** Signs up an account that the account server's stand-in gave a subscription, through the app's account center. */
    private fun signInSubscriber(context: Context) = runBlocking {
        val email = "subscriber@mail.example"
        // The grant is made before the email is registered.
        AccountServer.grant(email, 8382)
        val center = AccountCenterProvider.getInstance()
        center.getEmailRegisterCodeSuspend(email)
        // The code is the last word of the newest log line that begins with "mail to <email>:";
        // last() throws if there is no such line, and toInt() throws if that word is not a number.
        val code = StandInServer.log.last { it.startsWith("mail to $email:") }.substringAfterLast(' ').toInt()
        // data!! fails the test when registration returns no data.
        assertTrue(center.registerAndLoginSuspend(context, EmailRegisterRequest(email, "abcd1234", code, true)).data!!.isPermissionValid)
    }

    /** A link copied while the app is away, then its sheet, the result sheet and its download. */
    private fun download(scenario: ActivityScenario<Activity>, url: String) {
        // The link goes on the clipboard before the activity comes back to the front.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            .setPrimaryClip(ClipData.newPlainText("link", url))
        // Going down to STARTED and back to RESUMED passes the activity through a pause and
        // resume, as when a user returns to the app.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { activity ->
            val fm = (activity as FragmentActivity).supportFragmentManager
            // Earlier calls may have left sheets behind, so the wait is for one whose "url"
            // argument is this link.
            idleUntil("clipboard sheet") { fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().any { it.arguments?.getCharSequence("url") == url } }
            tap(fm.fragments.filterIsInstance<ClipboardBottomSheetDialog>().last().sheetBinding.btnDownload)
            // The button is enabled only once the page has been read and the result is ready to
            // download.
            idleUntil("result sheet") { (fm.findFragmentByTag("bottomFragment") as? ParseResultDialogSingleV2)?.sheetBinding?.btnDownload?.isEnabled == true }
            val result = fm.findFragmentByTag("bottomFragment") as ParseResultDialogSingleV2
            tap(result.sheetBinding.btnDownload)
            // The result sheet is expected to close once its download starts.
            idleUntil("download started") { !result.isAdded }
        }
    }

    @Test
    fun rowsShowProgressAndArePausedResumedAndDeleted() {
        // Three pages, each with the title "Clip i" and a video that points at the same slow media
        // path.
        for (i in 0..2) pages.page("/clip$i", "<html><head><title>Clip $i</title></head><body>" +
                "<video src=\"/media/clip.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\"></video></body></html>")
        val app = RuntimeEnvironment.getApplication()
        val scenario = AppHost.start()
        signInSubscriber(app)
        // the tab is open, and empty, when the downloads start
        scenario.onActivity { activity ->
            tap(activity.findViewById<TabLayout>(R.id.main_tab).getTabAt(2)!!.view)
            // The empty view is shown before any download exists.
            assertTrue(activity.findViewById<View>(R.id.empty).isShown)
        }
        // Each call waits for its download to start before the next link is copied.
        for (i in 0..2) download(scenario, "${pages.base}/clip$i")
        // the part files the downloads write to, by title
        val dao = DownloadRecordDB.getInstance(app).getTaskRecordDAO()
        // Sorting by title makes files[0] the part file of Clip 0, files[2] that of Clip 2.
        val files = Executors.newSingleThreadExecutor().submit<List<File>> {
            dao.getRecordGroups().map { it.record }.sortedBy { it.title }.map { File(it.tempPath!!) }
        }.get()

        scenario.onActivity { activity ->
            tap(activity.findViewById<TabLayout>(R.id.main_tab).getTabAt(2)!!.view)
            fun rows(): List<View> {
                // An empty list while the tab's list is not inflated yet, so idleUntil keeps
                // waiting instead of failing.
                val list = activity.findViewById<RecyclerView>(R.id.downloading_list) ?: return emptyList()
                val decor = activity.window.decorView
                decor.measure(View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY))
                decor.layout(decor.left, decor.top, decor.right, decor.bottom)
                return (0 until list.childCount).map { list.getChildAt(it) }
            }
            fun progress(row: Int) = rows()[row].findViewById<ProgressBar>(R.id.download_progress).progress
            fun state(row: Int) = rows()[row].findViewById<TextView>(R.id.size_text).text.toString()
            fun title(row: View) = row.findViewById<TextView>(R.id.item_media_title).text.toString()
            // taps within a second of the last one are ignored
            fun click(view: View) = Thread.sleep(1100).also { tap(view) }

            // Every row needs some progress before the order of titles is checked.
            idleUntil("three rows with progress") { rows().size == 3 && (0..2).all { progress(it) > 0 } }
            assertEquals(listOf("Clip 0", "Clip 1", "Clip 2"), rows().map(::title))
            assertFalse(activity.findViewById<View>(R.id.empty).isShown)
            val first = (0..2).map(::progress)
            // Each row has to pass its own earlier value, so all three downloads are moving at
            // once.
            idleUntil("progress moving") { (0..2).all { progress(it) > first[it] } }

            // pause and resume one row: its progress stands while the others go on
            click(rows()[0])
            // A paused row shows "Pause" where it otherwise shows the time remaining.
            idleUntil("row paused") { state(0) == "Pause" }
            val paused = progress(0)
            val second = progress(1)
            idleUntil("others moving") { progress(1) > second }
            // Row 1 moved while row 0 stayed where it stopped, so only the tapped row was paused.
            assertEquals(paused, progress(0))
            click(rows()[0])
            // Resumed means the remaining-time text is back and progress has moved past the paused
            // value.
            idleUntil("row resumed") { state(0).startsWith("Remaining") && progress(0) > paused }

            // pause all, then resume all
            val operation = activity.findViewById<View>(R.id.operation_btn)
            val operationText = activity.findViewById<TextView>(R.id.operation_text)
            click(operation)
            idleUntil("all paused") { (0..2).all { state(it) == "Pause" } }
            // While all rows are paused, the shared button offers to resume them all.
            assertEquals("Resume all", operationText.text.toString())
            click(operation)
            idleUntil("all resumed") { (0..2).all { state(it).startsWith("Remaining") } }
            assertEquals("Pause all", operationText.text.toString())

            // delete the first row in edit mode: the row and its part file are gone
            assertTrue(files[0].exists())
            tap(activity.findViewById(R.id.delete_icon))
            // Waits until the first row lies wholly on screen before selecting it.
            tap(shown { rows()[0] })
            tap(activity.findViewById(R.id.delete_confirm))
            idleUntil("row deleted") { rows().size == 2 }
            assertEquals(listOf("Clip 1", "Clip 2"), rows().map(::title))
            assertFalse(files[0].exists())
            // Only the selected row's part file is removed; Clip 2's remains.
            assertTrue(files[2].exists())
        }
    }
}
