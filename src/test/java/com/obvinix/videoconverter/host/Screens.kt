package com.obvinix.videoconverter.host

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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
        tap(main.findViewById(icon))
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

/**
 * A finger's tap on [view]: a touch down and up at the control's centre (or at [dx], [dy] within it,
 * such as a link inside a text), given to its window's root (`view.rootView`) at its place in that
 * window, as Android hands a touch to a window. Fails when the control has no area on the screen or
 * the point lies outside what its window and parents show.
 */
fun tap(view: View, dx: Int = view.width / 2, dy: Int = view.height / 2) {
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2)
    view.getLocationInWindow(at)
    val x = at[0] + dx
    val y = at[1] + dy
    val shown = Rect()
    assertTrue("$view has no area", view.isShown && view.width > 0 && view.height > 0)
    assertTrue("$view lies outside its window", view.getGlobalVisibleRect(shown) && shown.contains(x, y))
    val root = view.rootView
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x.toFloat(), y.toFloat(), 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A user's drag that brings [view] wholly into its scrolling parents' view, then a [tap] on it. */
fun scrollToAndTap(view: View) {
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    tap(view)
}
