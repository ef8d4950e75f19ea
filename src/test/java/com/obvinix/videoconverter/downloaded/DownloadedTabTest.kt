/*
 * Seeds four download records and three matching files, then drives the Downloaded tab only by
 * taps and checks what the screen shows. The records are stored before AppHost starts the app, so
 * the tab's first query finds all of them. The local helpers lay out the window and read titles
 * from the list's attached children, and idleUntil reruns them while the main looper drains. The
 * steps run in order: the search, the folder page and the delete each start from the screen the
 * step before them leaves.
 */
package com.obvinix.videoconverter.downloaded

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import com.obvinix.videoconverter.host.LoopbackPages.Companion.shown
import com.obvinix.videoconverter.host.tap
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TaskRecord

/**
 * The Downloaded tab by tapping: finished downloads listed, opened, shared, searched and deleted;
 * the folder page with its videos/audios tabs and sort popup.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadedTabTest {

    @Test
    fun finishedDownloadsAreOpenedSharedSearchedSortedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        // The app's external Download folder; the files written below take the records' fileName
        // values, so a delete can be checked against a real file.
        val dir = app.getExternalFilesDir("Download")!!
        val dao = DownloadRecordDB.getInstance(app).getTaskRecordDAO()
        val month = 31L * 24 * 60 * 60 * 1000 // Beach was downloaded a month before the others
        // get() blocks until all four inserts are done and rethrows any failure from them.
        Executors.newSingleThreadExecutor().submit {
            // Times order the rows newest first: Song (month + 2000) > Clip (month + 1000) > Beach
            // (500).
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/b", fileName = "b.mp4", title = "Beach", size = 4096, duration = 90f, time = 500, status = 800, type = 1))
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/v", fileName = "v.mp4", title = "Clip", size = 2048, duration = 61f, time = month + 1000, status = 800, type = 1))
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/s", fileName = "s.m4a", title = "Song", size = 1024, duration = 30f, time = month + 2000, status = 800, type = 0))
            // No size or duration and a different status; the test expects this record never to
            // show as a row.
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/w", fileName = "w.mp4", title = "Waiting", status = 200, type = 1))
        }.get()
        // The contents do not matter; only whether each file exists is checked at the end.
        for (name in listOf("b.mp4", "v.mp4", "s.m4a")) File(dir, name).writeText(name)

        AppHost.start().onActivity { activity ->
            fun titles(list: RecyclerView, id: Int): List<String> {
                // Measuring and laying out the whole window at its present size makes the list
                // bind rows for its current data without waiting for a frame; childCount then
                // counts only rows that are attached.
                list.rootView.measure(View.MeasureSpec.makeMeasureSpec(list.rootView.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.rootView.height, View.MeasureSpec.EXACTLY))
                list.rootView.layout(0, 0, list.rootView.width, list.rootView.height)
                return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
            }
            fun list() = activity.findViewById<RecyclerView>(R.id.downloading_list)
            fun rows() = titles(list(), R.id.item_media_title)
            // Waits until the row with that title lies wholly on screen, so tap's
            // inside-the-window check holds.
            fun row(title: String) = shown { list().getChildAt(rows().indexOf(title)) }
            tap(activity.findViewById<TabLayout>(R.id.main_tab).getTabAt(3)!!.view)
            // only the finished downloads, the latest first
            idleUntil("finished downloads") { rows() == listOf("Song", "Clip", "Beach") }

            // a row opens its file in a player; its share icon hands the file on
            while (shadowOf(activity).nextStartedActivity != null) Unit // the start's permission request
            tap(row("Clip"))
            // peek leaves the intent in the queue, so the next line takes this same intent.
            idleUntil("player") { shadowOf(activity).peekNextStartedActivity() != null }
            val open = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            // Clip is v.mp4, so it opens as video.
            assertEquals("video/*", open.type)
            tap(row("Song").findViewById(R.id.share_icon))
            val share = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("audio/*", share.type)
            assertTrue(share.hasExtra(Intent.EXTRA_STREAM))

            // search by title, then leave the search
            tap(activity.findViewById(R.id.search))
            // The text is set directly rather than typed; "cl" still finds "Clip", so the match
            // ignores case.
            activity.findViewById<EditText>(R.id.edit_text).setText("cl")
            idleUntil("search result") { rows() == listOf("Clip") }
            tap(activity.findViewById(R.id.search_cancel))
            idleUntil("all again") { rows() == listOf("Song", "Clip", "Beach") }

            // the folder page: videos and audios apart, videos sorted by name from the popup
            tap(activity.findViewById(R.id.folder))
            // Two items means the grid holds the two videos; the ?. chain covers the page not
            // being there yet.
            idleUntil("folder page") { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 2 }
            val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
            assertEquals("2 videos", activity.findViewById<TextView>(R.id.videos).text.toString())
            assertEquals("1 audios", activity.findViewById<TextView>(R.id.audios).text.toString())
            // Clip (month + 1000) is newer than Beach (500).
            idleUntil("videos, newest first") { titles(grid, R.id.title) == listOf("Clip", "Beach") }
            tap(activity.findViewById(R.id.sort))
            // The popup's layout_2 entry is expected to sort by name: Beach before Clip.
            tap(shown { shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.layout_2) })
            idleUntil("videos by name") { titles(grid, R.id.title) == listOf("Beach", "Clip") }
            tap(activity.findViewById(R.id.audios_layout))
            idleUntil("audios") { titles(grid, R.id.title) == listOf("Song") }
            tap(activity.findViewById(R.id.back))

            // delete a download in edit mode: its row (the list is read again from the records) and file are gone
            idleUntil("back on the tab") { list()?.isShown == true && rows().size == 3 }
            tap(activity.findViewById(R.id.delete_icon))
            tap(row("Clip"))
            tap(activity.findViewById(R.id.delete_confirm))
            // The two left keep the newest-first order.
            idleUntil("deleted") { rows() == listOf("Song", "Beach") }
            assertFalse(File(dir, "v.mp4").exists())
            // Only the selected download's file goes; Beach's stays.
            assertTrue(File(dir, "b.mp4").exists())
        }
    }
}
