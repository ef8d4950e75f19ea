/*
 * Drives the feedback page, opened from its settings row, and checks what reaches the ticket
 * server. An email the page rejects gives a toast and sends nothing. A valid one finishes the page
 * and leaves exactly one ticket and one upload, whose zip holds the marker log written before the
 * send. No log.zip is left in the external files directory afterwards.
 */
package com.obvinix.videoconverter.setting

import android.widget.EditText
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.idleUntil
import com.obvinix.videoconverter.host.tap
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.standin.TicketServer
import unnamed.AppPaths

/** Settings' feedback: the ticket and the zipped log reach the support servers' stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun feedbackSendsTheTicketAndTheLogThenThanks() {
        val settings = SettingsScreen.open()
        settings.tapRow(R.id.feedback)
        // The feedback page is built from the intent the settings row started, so it gets whatever
        // extras that row put on it.
        val page = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        File(AppPaths.logDir).mkdirs()
        // The marker is written before any send, and mkdirs makes the log directory on a fresh
        // test file system. The zip check at the end finds this file by its name suffix, because
        // its path inside the zip is not fixed here.
        File(AppPaths.logDir, "marker.log").writeText("app log line")
        // The content text is the same on both sends, so only the email decides which way the page
        // goes.
        val send = { email: String ->
            page.findViewById<EditText>(R.id.feedback_email_et).setText(email)
            page.findViewById<EditText>(R.id.feedback_content_et).setText("The converter stops at 50 percent.")
            tap(page.findViewById(R.id.feedback_submit_btn))
        }

        send("not-an-email")
        assertEquals(page.getString(R.string.recover_way1_input_email), ShadowToast.getTextOfLatestToast())
        assertTrue(TicketServer.tickets.isEmpty())

        send("me@mail.example")
        // The ticket and upload lists are read only after the page finishes. This counts on both
        // requests being done by the time it finishes.
        idleUntil { page.isFinishing }
        assertEquals(page.getString(R.string.thanks_feed_back), ShadowToast.getTextOfLatestToast())
        // single() fails on zero or on more than one item, so the rejected send must have left
        // nothing behind.
        val ticket = TicketServer.tickets.single()
        assertEquals("me@mail.example", ticket["useremail"])
        assertEquals("The converter stops at 50 percent.", ticket["content"])
        val upload = TicketServer.uploads.single()
        assertEquals("me@mail.example", upload.fields["useremail"])
        val zip = ZipInputStream(ByteArrayInputStream(upload.file))
        // generateSequence stops when nextEntry returns null. Each entry's bytes are read right
        // after the entry is opened, because ZipInputStream reads only its current entry.
        val entries = generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().toString(Charsets.UTF_8) }
        assertEquals("app log line", entries.filterKeys { it.endsWith("/marker.log") }.values.single())
        assertFalse(File(page.getExternalFilesDir(null), "log.zip").exists())
    }
}
