/*
 * Turns an executor into a coroutine dispatcher, reusing any dispatcher a DispatchExecutor already
 * holds.
 */
package unnamed

import java.util.concurrent.Executor

object ExecutorDispatchers {
    @JvmStatic
    fun Executor.asCoroutineDispatcher(): CoroutineDispatcher = when (this) {
        is DispatchExecutor -> dispatcher ?: ExecutorDispatcher(this)
        else -> ExecutorDispatcher(this)
    }
}
