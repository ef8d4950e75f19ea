package com.obvinix.videoconverter.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The settings screen as a user opens it: the app's start, the Convert tab, its settings icon. */
object SettingsScreen {

    fun open(): SettingActivity {
        var settings: Intent? = null
        AppHost.start().onActivity { main ->
            main.findViewById<TabLayout>(R.id.main_tab).getTabAt(1)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View>(R.id.setting).performClick()
            settings = shadowOf(main).nextStartedActivity
        }
        return Robolectric.buildActivity(SettingActivity::class.java, settings).setup().get()
    }

    /** Runs the main looper (and its clock) while the app's background work goes on. */
    fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }
}
