/*
 * Coroutine dispatcher that passes every task to a Scheduler built from its four constructor
 * values when the object is created. dispatch uses the scheduler's defaults, while dispatchYield
 * passes trackTask = true. Because scheduler is a var, replacing it redirects all later
 * dispatches.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class SchedulerDispatcher(
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val idleWorkerKeepAliveNs: Long,
    val schedulerName: String
) : CloseableCoroutineContext() {
    var scheduler: Scheduler = createScheduler()
    fun dispatchInternal(block: Runnable, context: TaskContext, trackTask: Boolean) {
        scheduler.dispatch(block, context, trackTask)
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, trackTask = true)
    }

     fun createScheduler(): Scheduler {
         return Scheduler(
             corePoolSize,
             maxPoolSize,
             idleWorkerKeepAliveNs,
             schedulerName
         )
     }
 }
