package com.obvinix.videoconverter.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ActivityScenario
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What a tap on an icon of the Convert tab's top bar (profile, settings, premium) starts. */
fun ActivityScenario<Activity>.startFromConvertTab(icon: Int): Intent {
    var started: Intent? = null
    onActivity { main ->
        main.findViewById<TabLayout>(R.id.main_tab).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(icon).performClick()
        started = shadowOf(main).nextStartedActivity
    }
    return started!!
}

/**
 * Runs the main looper, and its clock, while the app's background work goes on, until [done] holds:
 * up to 100 s of the app's time (a code can be asked for again after 60 s).
 */
fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 1000) {
        // the looper runs first, so a change that shows at once (a page's destination) has also
        // finished its transition
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}
