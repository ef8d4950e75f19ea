/*
 * Taps every row of the settings page and checks each effect where it lands: the parallel count
 * inside the download service's dispatcher, the toggles in the "settings" preferences, the files
 * and database records after a clear, and the URLs the two legal rows open. Records and files are
 * made before the first tap so that the clear has something to keep and something to remove. All
 * database work goes through one single-thread executor.
 */
package com.obvinix.videoconverter.setting

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.service.repo.TaskRepoServer
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.idleUntil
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
import org.robolectric.shadows.ShadowDialog
import unnamed.AppPaths
import unnamed.TaskDispatcher
import unnamed.TaskRecord

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** The count the service's dispatcher runs downloads with. */
    private fun serviceParallelCount(): Int {
        // Both private fields are read by reflection, so renaming taskManager or parallelCount
        // fails here at run time, not at compile time. get(TaskRepoServer) passes the object
        // instance itself as the receiver.
        val dispatcher = TaskRepoServer::class.java.getDeclaredField("taskManager").apply { isAccessible = true }.get(TaskRepoServer)
        return TaskDispatcher::class.java.getDeclaredField("parallelCount").apply { isAccessible = true }.getInt(dispatcher)
    }

    @Test
    fun eachRowWorksByTapping() {
        val settings = SettingsScreen.open()
        // One file sits in the download directory and one in the temp download directory. The
        // clear must delete the first and keep the second.
        val done = File(AppPaths.downloadDir, "done.mp4").apply { writeText("video") }
        val partial = File(AppPaths.tempDownloadDir, "part.temp").apply { writeText("half") }
        // the database refuses the main thread, as on a device
        val io = Executors.newSingleThreadExecutor()
        val dao = DownloadRecordDB.getInstance(RuntimeEnvironment.getApplication()).getTaskRecordDAO()
        // get() blocks until both inserts finish and rethrows any failure, so the records exist
        // before the first tap.
        io.submit {
            // The first record names its file by name alone, the second by its full path.
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/done", fileName = done.name, title = "Done", status = 800, type = 1))
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/part", fileName = partial.path, title = "Part", status = 200, type = 1))
        }.get()

        settings.tapRow(R.id.number)
        // The count dialog is found by the tag "dialog"; requireDialog throws if the fragment has
        // no dialog.
        val numbers = (settings.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireDialog()
        tap(numbers.findViewById(R.id.rb5))
        tap(numbers.findViewById(R.id.confirm))
        assertEquals("5", settings.findViewById<TextView>(R.id.count).text.toString())
        // Both the row's label and the running service's dispatcher must read 5, so the choice has
        // to reach the service, not just the view.
        assertEquals(5, serviceParallelCount())

        val prefs = settings.getSharedPreferences("settings", Context.MODE_PRIVATE)
        for ((id, key) in listOf(R.id.sync_toggle to "synchronousToAlbum", R.id.auto_toggle to "automaticallyResume",
            R.id.sync_convert_toggle to "synchronousConvertToAlbum")) {
            val was = settings.findViewById<ToggleButton>(id).isChecked
            settings.tapRow(id)
            // The old state is passed as the default, so a key that was never written reads as
            // unchanged and fails. For example, with was = false the test expects true. The key is
            // the failure message.
            assertEquals(key, !was, prefs.getBoolean(key, was))
        }

        settings.tapRow(R.id.clear)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.clear_confirm))
        // The clear runs asynchronously, and its finished dialog is recognised by its clear_ok
        // button.
        idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.clear_ok) != null }
        val completed = ShadowDialog.getLatestDialog()
        tap(completed.findViewById(R.id.clear_ok))
        assertFalse(completed.isShowing)
        assertFalse(done.exists())
        assertTrue(partial.exists())
        // The counts are queried on the executor too: no record is left with status 800, and one
        // remains with status 200, matching the files.
        assertEquals(listOf(0, 1), io.submit<List<Int>> { listOf(dao.getRecords(800).size, dao.getRecords(200).size) }.get())

        // nextStartedActivity removes each intent it returns, so each row's tap yields its own URL
        // in order.
        val pages = listOf(R.id.privacy, R.id.terms).map { settings.tapRow(it); shadowOf(settings).nextStartedActivity.data.toString() }
        assertEquals(listOf("https://www.vendor.example/privacy-policy.html", "https://www.vendor.example/terms-and-conditions.html"), pages)
    }
}
