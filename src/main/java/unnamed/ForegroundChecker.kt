/*
 * Reports whether a running process named after the app's package is at foreground importance, and
 * logs the answer.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context

object ForegroundChecker {
    fun isAppInForeground(context: Context): Boolean { return try {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        (am != null && am.runningAppProcesses.any {
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == context.packageName
        }).also {
            AppLogger.debug("isAppInForeground: $it")
        }
    } catch (e: Exception) { AppLogger.error("isAppInForeground: $e", e); false } }
}
