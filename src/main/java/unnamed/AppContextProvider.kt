/*
 * Exposes a TaskScheduler, a Handler and a test-mode flag as read-only properties for implementers
 * to supply.
 */
package unnamed

import android.os.Handler

interface AppContextProvider {
    val taskScheduler: TaskScheduler
    val mainHandler: Handler
    val isTestMode: Boolean
}
