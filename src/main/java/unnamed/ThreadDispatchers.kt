/*
 * Returns a ThreadDispatcher bound to whichever thread calls currentThreadDispatcher, creating a
 * new one on every call.
 */
package unnamed

public class ThreadDispatchers {
    internal companion object {
        @JvmStatic
        fun currentThreadDispatcher(): ThreadDispatcher {
            val currentThread = Thread.currentThread()
            return ThreadBoundDispatcher(currentThread)
        }
    }
}
