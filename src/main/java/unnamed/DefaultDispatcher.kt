/*
 * Supplies the shared default dispatcher, built on SchedulerDispatcher with the configured pool
 * sizes, keep-alive and name; it narrows parallelism only below the core size and cannot be
 * closed.
 */
package unnamed

object DefaultDispatcher: SchedulerDispatcher(DispatcherConfig.CORE_POOL_SIZE, DispatcherConfig.MAX_POOL_SIZE, DispatcherConfig.IDLE_WORKER_KEEP_ALIVE_NS, DispatcherConfig.DEFAULT_SCHEDULER_NAME) {
    override fun limitedParallelism(i: Int): CoroutineDispatcher {
        checkParallelism(i)
        // The shared pool already allows this much parallelism
        return when {
            // For example, with a core size of 8, a request for 8 or 12 returns this pool, while a
            // request for 3 goes to the base implementation.
            i >= DispatcherConfig.CORE_POOL_SIZE -> this
            else -> super.limitedParallelism(i)
        }
    }

    override fun toString()= "Dispatchers.Default"
    override fun close() { throw UnsupportedOperationException("Dispatchers.Default cannot be closed") }
}
