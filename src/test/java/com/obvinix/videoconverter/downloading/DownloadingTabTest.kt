package com.obvinix.videoconverter.downloading

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.LoopbackPages
import com.obvinix.videoconverter.host.LoopbackPages.Companion.idleUntil
import java.io.File
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.TaskRecorder

@RunWith(RobolectricTestRunner::class)
class DownloadingTabTest {
    // 6 MB at about 100 KB/s: the downloads run on for the whole test
    private val pages = LoopbackPages(mediaBytes = 6_000_000, slice = 10_000)

    @After
    fun stopServer() = pages.stop()

    @Test
    fun rowsShowProgressAndArePausedResumedAndDeleted() {
        pages.page("/clip", "<html><head><title>Clip</title></head><body>" +
                "<video src=\"/media/clip.mp4\" type=\"video/mp4\" data-quality=\"720\" data-acodec=\"aac\"></video></body></html>")
        val app = RuntimeEnvironment.getApplication()
        // Three downloads that passed the download gate (TaskRecorder.canStart) in an earlier run,
        // written as TaskRepo writes them then; TaskRepo restarts unfinished ones once the service is bound.
        val recorder = TaskRecorder().apply { initialize(app) }
        val files = (0..2).map { File(app.cacheDir, "part$it.mp4") }
        Executors.newSingleThreadExecutor().submit {
            files.forEachIndexed { i, file -> recorder.addVideo("${pages.base}/clip", "Clip $i", null, file.path, "v0") }
        }.get()

        AppHost.start().onActivity { activity ->
            activity.findViewById<TabLayout>(R.id.main_tab).getTabAt(2)!!.select()
            fun rows(): List<View> {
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
            // clicks within a second of the last one are ignored
            fun click(view: View) = Thread.sleep(1100).also { view.performClick() }

            idleUntil("three rows with progress") { rows().size == 3 && (0..2).all { progress(it) > 0 } }
            assertEquals(listOf("Clip 0", "Clip 1", "Clip 2"), rows().map(::title))
            val first = (0..2).map(::progress)
            idleUntil("progress moving") { (0..2).all { progress(it) > first[it] } }

            // pause and resume one row: its progress stands while the others go on
            click(rows()[0])
            idleUntil("row paused") { state(0) == "Pause" }
            val paused = progress(0)
            val second = progress(1)
            idleUntil("others moving") { progress(1) > second }
            assertEquals(paused, progress(0))
            click(rows()[0])
            idleUntil("row resumed") { state(0).startsWith("Remaining") && progress(0) > paused }

            // pause all, then resume all
            val operation = activity.findViewById<View>(R.id.operation_btn)
            val operationText = activity.findViewById<TextView>(R.id.operation_text)
            click(operation)
            idleUntil("all paused") { (0..2).all { state(it) == "Pause" } }
            assertEquals("Resume all", operationText.text.toString())
            click(operation)
            idleUntil("all resumed") { (0..2).all { state(it).startsWith("Remaining") } }
            assertEquals("Pause all", operationText.text.toString())

            // delete the last row: the row and its part file are gone
            assertTrue(files[2].exists())
            activity.findViewById<View>(R.id.delete_icon).performClick()
            rows()[2].performClick()
            activity.findViewById<View>(R.id.delete_confirm).performClick()
            idleUntil("row deleted") { rows().size == 2 }
            assertEquals(listOf("Clip 0", "Clip 1"), rows().map(::title))
            assertFalse(files[2].exists())
            assertTrue(files[0].exists())
        }
    }
}
