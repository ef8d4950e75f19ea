package com.obvinix.videoconverter.downloaded

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.obvinix.service.database.DownloadRecordDB
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.TaskRecord

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadedTabTest {

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun listsFinishedDownloadsAndTheFolderPageSplitsVideosFromAudios() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DownloaderApp.instance = app
        val dao = DownloadRecordDB.getInstance(app).getTaskRecordDAO()
        Executors.newSingleThreadExecutor().submit {
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/v", fileName = "v.mp4", title = "Clip", size = 2048, duration = 61f, time = 1000, status = 800, type = 1))
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/s", fileName = "s.m4a", title = "Song", size = 1024, duration = 30f, time = 2000, status = 800, type = 0))
            dao.insert(TaskRecord(thumbnailPath = null, url = "http://a/w", fileName = "w.mp4", title = "Waiting", status = 200, type = 1))
        }.get()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_VideoConverter)
        activity.setContentView(FrameLayout(activity).apply { id = R.id.fragment_container })
        activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, DownloadedFragment(), "MY_FRAGMENT").commitNow()

        // only the finished records, the latest first
        val list = activity.findViewById<RecyclerView>(R.id.downloading_list)
        idleUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_media_title).text.toString() }
        assertEquals(listOf("Song", "Clip"), titles)

        activity.findViewById<android.view.View>(R.id.folder).performClick()
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 1 }
        assertEquals("1 videos", activity.findViewById<TextView>(R.id.videos).text.toString())
        assertEquals("1 audios", activity.findViewById<TextView>(R.id.audios).text.toString())
        val grid2 = activity.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { grid2.childCount == 1 }
        assertEquals("Clip", grid2.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())

        activity.findViewById<android.view.View>(R.id.audios_layout).performClick()
        idleUntil { grid2.getChildAt(0)?.findViewById<TextView>(R.id.title)?.text == "Song" }
        assertEquals("Song", grid2.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
    }
}
