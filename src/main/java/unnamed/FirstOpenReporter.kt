package unnamed

import android.content.Context

/**
 * Sends the first-open ("app_open") event once the analytics common parameters are set up from
 * the install referrer; a null referrer gives the default source and medium.
 */
object FirstOpenReporter {
    fun report(context: Context, disabled: Boolean, referrer: Referrer?) {
        AnalyticsTracker.setup(context, referrer, disabled)
    }
}
