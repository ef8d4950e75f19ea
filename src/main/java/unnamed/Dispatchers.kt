/*
 * Gathers the default, main and IO dispatchers as static values; Scheduler is read from the
 * factory on every access.
 */
package unnamed

object Dispatchers {
    @JvmStatic
    val Default: CoroutineDispatcher = DefaultDispatcher
    @JvmField
    val Main: CoroutineDispatcher = MainDispatcher.instance
    @JvmStatic
    val IO: CoroutineDispatcher = IoDispatcher.instance
    @JvmStatic
    val Scheduler: Scheduler get() = SchedulerFactory.instance
}
