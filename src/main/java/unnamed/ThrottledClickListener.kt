package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on to [listener] only when at least [throttleDuration] ms have gone by since
 * the last click it passed on; taps in between are dropped.
 */
class ThrottledClickListener(
    private val throttleDuration: Long,
    private val listener: View.OnClickListener
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < throttleDuration) return
        lastClickTime = now
        listener.onClick(v)
    }
}
