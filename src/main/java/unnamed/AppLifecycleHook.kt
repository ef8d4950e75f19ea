/*
 * Base for application-wide hooks: subclasses supply the Application holder and the attach, start,
 * stop and memory-level callbacks, and attachApplication fills the holder.
 */
package unnamed

import android.app.Application
import android.content.Context

abstract class AppLifecycleHook {
    abstract var context: Application
    abstract fun attachContext(context: Context)
    abstract fun onStart2()
    abstract fun onStop2()
    abstract fun onMemoryLevel(level: Int)

    // Called from Application.onCreate, before onStart2 reads context.
    fun attachApplication(application: Application) {
        context = application
    }
}
