package unnamed

import android.app.Application
import android.content.Context

abstract class AppLifecycleHook {
    abstract var context: Application
    abstract fun attachContext(base: Context)
    abstract fun onStart2()
    abstract fun onStop2()
    abstract fun onMemoryLevel(level: Int)

    /**
     * BaseApplication hands itself over before onStart2, which reads it as context.
     */
    open fun attachApplication(application: Application) {
        context = application
    }
}
