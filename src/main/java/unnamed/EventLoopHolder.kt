/*
 * Keeps one EventLoop per thread in a ThreadLocal; getOrCreate builds it from the current-thread
 * dispatcher on first use and caches it.
 */
package unnamed

internal object EventLoopHolder {
    private val eventLoop: ThreadLocal<EventLoop?> = newThreadLocal(Symbol("ThreadLocalEventLoop"))

    fun current(): EventLoop? = eventLoop.get()

    fun getOrCreate(): EventLoop = eventLoop.get() ?: ThreadDispatchers.currentThreadDispatcher().also { eventLoop.set(it) }

    fun reset() {
        eventLoop.set(null)
    }

    fun setEventLoop(value: EventLoop?) {
        eventLoop.set(value)
    }
}
