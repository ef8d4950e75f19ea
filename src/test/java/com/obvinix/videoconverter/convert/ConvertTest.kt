package com.obvinix.videoconverter.convert

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.sub.SubscribeTrialActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPaths

/** The device's videos as MediaStore lists them to the picker. */
class VideoStore : ContentProvider() {
    val videos = ArrayList<Pair<File, Int>>() // file and its duration in ms

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply {
            videos.forEachIndexed { i, (file, ms) ->
                val row = mapOf("_id" to i + 1L, "_display_name" to file.name, "mime_type" to "video/mp4", "duration" to ms,
                    "_size" to file.length(), "date_added" to 100L - i, "_data" to file.path)
                addRow(projection!!.map { row[it] })
            }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ConvertTest {

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    private fun ffmpeg(vararg args: String) = ProcessBuilder("ffmpeg", "-v", "error", "-y", *args).inheritIO().start().waitFor()

    /** width, height and duration of a file's first video stream, as ffprobe reports them */
    private fun probe(file: File): Map<String, String> = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
        "-show_entries", "stream=width,height,duration", "-of", "default=nw=1", file.path).start()
        .inputStream.bufferedReader().readLines().associate { it.substringBefore('=') to it.substringAfter('=') }

    @Test
    fun trialConvertsAThirdOfEachVideoAtTheChosenSizeAndNamesTheBrokenOne() {
        val dir = Files.createTempDirectory("videos").toFile()
        val store = Robolectric.setupContentProvider(VideoStore::class.java, "media")
        for ((name, seconds) in listOf("one.mp4" to 3, "two.mkv" to 6)) {
            ffmpeg("-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=10", "-f", "lavfi", "-i", "sine=duration=$seconds",
                "-pix_fmt", "yuv420p", File(dir, name).path)
            store.videos += File(dir, name) to seconds * 1000
        }
        store.videos += File(dir, "broken.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) } to 2000
        val app = RuntimeEnvironment.getApplication()
        store.videos.forEachIndexed { i, (file, _) ->
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, i + 1L)
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        AppHost.start().onActivity { main ->
            val fm = (main as FragmentActivity).supportFragmentManager
            fun <V : View> page(id: Int): V = fm.findFragmentByTag("MY_FRAGMENT")!!.requireView().findViewById(id)
            fun pick(tag: String, position: Int) {
                shadowOf(Looper.getMainLooper()).idle()
                (fm.findFragmentByTag(tag) as DialogFragment).requireDialog().findViewById<RadioGroup>(R.id.recyclerView)
                    .getChildAt(position).performClick()
            }
            main.findViewById<TabLayout>(R.id.main_tab).getTabAt(1)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            page<View>(R.id.convert_video).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // the picker lists the three files; all are picked
            val grid = page<RecyclerView>(R.id.recycler_view)
            waitFor("the picker's list") { grid.adapter!!.itemCount == 3 }
            layOut(main.window.decorView)
            (0 until 3).forEach { grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
            page<View>(R.id.confirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // MP4, 256x144
            page<View>(R.id.layout_2).performClick()
            pick("ConvertArguments.FORMAT", 1)
            page<View>(R.id.layout_3).performClick()
            pick("ConvertArguments.RESOLUTION", 9)
            page<View>(R.id.convert).performClick()

            // no subscription: the trial screen, and its trial button
            val forTrial = shadowOf(main).nextStartedActivityForResult.intent
            val trialScreen = Robolectric.buildActivity(SubscribeTrialActivity::class.java, forTrial).setup().get()
            val trialButton = trialScreen.findViewById<TextView>(R.id.trial)
            assertEquals(main.getString(R.string.free_trial), trialButton.text.toString())
            trialButton.performClick()
            shadowOf(main).receiveResult(forTrial, shadowOf(trialScreen).resultCode, shadowOf(trialScreen).resultIntent)

            waitFor("the failed dialog") { fm.findFragmentByTag("ConvertFailed")?.view != null }
            val failed = fm.findFragmentByTag("ConvertFailed") as DialogFragment
            val lines = failed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            layOut(lines)
            assertEquals("1.broken.mp4", (lines.getChildAt(0) as TextView).text.toString())
            assertEquals(1, lines.adapter!!.itemCount)
            failed.requireView().findViewById<View>(R.id.ok).performClick()

            waitFor("the converted list") { fm.findFragmentByTag("MY_FRAGMENT") is ConvertedFragment && page<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 2 }
        }

        for ((name, seconds) in listOf("one" to 3, "two" to 6)) {
            val streams = probe(File(AppPaths.convertVideoDir, "$name.mp4"))
            assertEquals("256", streams["width"])
            assertEquals("144", streams["height"])
            assertEquals(seconds / 3.0, streams["duration"]!!.toDouble(), 0.1)
        }
    }
}
