/*
 * Drives the video converter end to end by taps. VideoStore answers the picker's MediaStore
 * queries, a content stream is registered for each row id, and the ffmpeg and ffprobe binaries
 * make and check the files. The test picks three videos, sets MP4 at 256x144 and passes the
 * subscription trial screen. It watches the converting dialog until the failed dialog lists the
 * unreadable file, then checks the two outputs and works the converted list's sort, open, share
 * and delete.
 */
package com.obvinix.videoconverter.convert

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.tap
import com.obvinix.videoconverter.sub.SubscribeTrialActivity
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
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
    /**
     * Each entry is a file and its duration in ms; its list index plus one is the row's _id.
     */
    val videos = ArrayList<Pair<File, Int>>() // file and its duration in ms

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(projection).apply {
            // date_added falls with the index, so the first entry is the newest: 100, 99 and 98
            // for three files.
            videos.forEachIndexed { i, (file, ms) ->
                val row = mapOf("_id" to i + 1L, "_display_name" to file.name, "mime_type" to "video/mp4", "duration" to ms,
                    "_size" to file.length(), "date_added" to 100L - i, "_data" to file.path)
                // Values follow the requested projection; columns the map lacks come back as null.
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

    /**
     * Polls like the service test's await, but with a 60 s limit and 20 ms steps, since
     * conversions run in real ffmpeg time.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns ffmpeg's exit code without checking it.
     */
    private fun ffmpeg(vararg args: String) = ProcessBuilder("ffmpeg", "-v", "error", "-y", *args).inheritIO().start().waitFor()

    /** width, height and duration of a file's first video stream, as ffprobe reports them */
    private fun probe(file: File): Map<String, String> = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
        "-show_entries", "stream=width,height,duration", "-of", "default=nw=1", file.path).start()
        .inputStream.bufferedReader().readLines().associate { it.substringBefore('=') to it.substringAfter('=') }

    @Test
    fun trialByTapsConvertsAThirdOfEachVideoWithMovingProgressThenTheListSortsOpensSharesAndDeletes() {
        val dir = Files.createTempDirectory("videos").toFile()
        // Registered under the media authority, so the app's MediaStore queries reach VideoStore.
        val store = Robolectric.setupContentProvider(VideoStore::class.java, "media")
        val one = File(dir, "one.mp4")
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=10", "-f", "lavfi", "-i", "sine=duration=3", "-pix_fmt", "yuv420p", one.path)
        // 15 minutes of stereo sound: encoding its third keeps ffmpeg busy for a few seconds, while the percent moves
        val two = File(dir, "two.mkv")
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=900:size=160x120:rate=5", "-f", "lavfi", "-i", "sine=duration=900:sample_rate=48000",
            "-ac", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", "-c:a", "flac", two.path)
        // broken.mp4 is filler bytes with a 2000 ms duration; it is the one file the failed dialog
        // is expected to list.
        store.videos += listOf(one to 3000, two to 900_000, File(dir, "broken.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) } to 2000)
        val app = RuntimeEnvironment.getApplication()
        // Each content URI uses the id i+1, matching the _id that VideoStore reports, so opening a
        // picked video streams its file.
        store.videos.forEachIndexed { i, (file, _) ->
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, i + 1L)
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        AppHost.start().onActivity { main ->
            val fm = (main as FragmentActivity).supportFragmentManager
            fun <V : View> page(id: Int): V = fm.findFragmentByTag("MY_FRAGMENT")!!.requireView().findViewById(id)
            // Null unless the dialog fragment exists and its dialog is showing.
            fun dialog(tag: String) = (fm.findFragmentByTag(tag) as DialogFragment?)?.dialog?.takeIf { it.isShowing }
            fun pick(tag: String, position: Int) {
                shadowOf(Looper.getMainLooper()).idle()
                // Idles first so the dialog's options exist, then taps the option at position
                // inside the RadioGroup with the id recyclerView.
                tap(dialog(tag)!!.findViewById<RadioGroup>(R.id.recyclerView).getChildAt(position))
            }
            tap(main.findViewById<TabLayout>(R.id.main_tab).getTabAt(1)!!.view)
            tap(page(R.id.convert_video))

            // the picker lists the three files; a tap on each picks it and marks its tile
            val grid = page<RecyclerView>(R.id.recycler_view)
            waitFor("the picker's list") { grid.childCount == 3 }
            for (i in 0 until 3) {
                val mark = grid.getChildAt(i).findViewById<ImageView>(R.id.checkbox)
                // current is the frame shown now; the tap must swap it for another object.
                val unpicked = mark.drawable.current
                tap(grid.getChildAt(i))
                assertNotSame(unpicked, mark.drawable.current)
            }
            tap(page(R.id.confirm))

            // MP4, 256x144
            tap(page(R.id.layout_2))
            pick("ConvertArguments.FORMAT", 1)
            tap(page(R.id.layout_3))
            // Resolution option 9 is the one whose label reads 256x144, as the next line checks.
            pick("ConvertArguments.RESOLUTION", 9)
            assertEquals("256x144", page<TextView>(R.id.argument_text_3).text.toString())
            tap(page(R.id.convert))

            // no subscription: the trial screen, and its trial button
            val forTrial = shadowOf(main).nextStartedActivityForResult.intent
            // Robolectric records the started trial screen without launching it, so it is built
            // here from that intent.
            val trialScreen = Robolectric.buildActivity(SubscribeTrialActivity::class.java, forTrial).setup().get()
            val trialButton = trialScreen.findViewById<TextView>(R.id.trial)
            assertEquals(main.getString(R.string.free_trial), trialButton.text.toString())
            tap(trialButton)
            // Hands the trial screen's result back to MainActivity, which then starts converting.
            shadowOf(main).receiveResult(forTrial, shadowOf(trialScreen).resultCode, shadowOf(trialScreen).resultIntent)

            // the converting dialog's bar and percent go together, and move while two is converted; then it closes
            val shown = HashSet<String>()
            // Each pass checks that the percent text equals the bar's progress plus %, and
            // collects the percents shown while two is the current file; the loop ends when the
            // failed dialog appears.
            waitFor("the failed dialog") {
                dialog("converting")?.run {
                    val percent = findViewById<TextView>(R.id.progress).text.toString()
                    assertEquals("${findViewById<ProgressBar>(R.id.progress_bar).progress}%", percent)
                    if (findViewById<TextView>(R.id.detail).text.startsWith("two")) shown += percent
                }
                dialog("ConvertFailed") != null
            }
            // At least two distinct percents, so the progress moved during two's long conversion.
            assertTrue("two's percent: $shown", shown.size > 1)
            assertNull(dialog("converting"))
            val failed = dialog("ConvertFailed")!!
            val lines = failed.findViewById<RecyclerView>(R.id.recycler_view)
            assertEquals(1, lines.adapter!!.itemCount)
            // Only broken.mp4 is listed as failed.
            assertEquals("1.broken.mp4", (lines.getChildAt(0) as TextView).text.toString())
            tap(failed.findViewById(R.id.ok))

            // After OK, the converted page must show the two outputs.
            waitFor("the converted list") { fm.findFragmentByTag("MY_FRAGMENT") is ConvertedFragment && page<RecyclerView>(R.id.recycler_view).childCount == 2 }
            for ((name, seconds) in listOf("one" to 3, "two" to 900)) {
                val streams = probe(File(AppPaths.convertVideoDir, "$name.mp4"))
                assertEquals("256", streams["width"])
                assertEquals("144", streams["height"])
                // Only a third is converted: 3 s becomes 1.0 s and 900 s becomes 300 s, within 0.1
                // s.
                assertEquals(seconds / 3.0, streams["duration"]!!.toDouble(), 0.1)
            }

            // sort (the newest first at the start): by name, then the largest first
            val list = page<RecyclerView>(R.id.recycler_view)
            fun item(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
            fun titles() = (0 until 2).map { item(it).findViewById<TextView>(R.id.title).text.toString() }
            // layout_2 sorts by name (one, two) and layout_3 by size with the largest first; two,
            // from a 900 s source, is larger.
            for ((row, order) in listOf(R.id.layout_2 to listOf("one", "two"), R.id.layout_3 to listOf("two", "one"))) {
                tap(page(R.id.sort))
                // The sort menu is a PopupWindow, reached through the latest one Robolectric has
                // seen.
                tap(shadowOf(app).latestPopupWindow.contentView.findViewById(row))
                waitFor("sorted $order") { titles() == order }
            }

            // open and share the first one
            tap(item(0))
            // After the size sort item 0 is two, so the player and share intents point at two.mp4;
            // peek leaves the intent queued for the next line to take.
            waitFor("the player") { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            assertTrue(shadowOf(main).nextStartedActivity.data.toString().endsWith("two.mp4"))
            tap(item(0).findViewById(R.id.share_icon))
            val shared = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, shared.action)
            assertTrue(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("two.mp4"))

            // delete both: delete, select all, Delete
            tap(page(R.id.delete_icon))
            tap(page(R.id.select_all_text))
            tap(page(R.id.delete_confirm))
            // Deleting every converted file leaves the directory empty, as the next line checks.
            waitFor("the empty list") { page<View>(R.id.empty).isShown }
            assertEquals(emptyList<String>(), File(AppPaths.convertVideoDir).list()!!.toList())
        }
    }
}
