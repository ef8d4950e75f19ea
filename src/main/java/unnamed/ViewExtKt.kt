/*
 * Wraps a click lambda in ThrottledClickListener, with a default throttle value of 1000.
 */
package unnamed

import android.view.View

fun View.setThrottledClickListener(throttleDuration: Long = 1000, onClick: (View) -> Unit): Unit = setOnClickListener(ThrottledClickListener(throttleDuration, View.OnClickListener { onClick(it) }))
