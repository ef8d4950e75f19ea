package unnamed

import android.app.Application
import android.content.Context

abstract class AppLifecycleHook {
    abstract fun attachContext(context: Context?)
    abstract fun onStart2()
    abstract fun onStop2()
    abstract fun onMemoryLevel(level: Int)
    abstract fun attachApplication(application: Application)
}
