/*
 * Runs coroutines on a caller-supplied Executor, and runs delays on it when it is a
 * ScheduledExecutorService. A rejected task cancels the coroutine's context and is then dispatched
 * on Dispatchers.IO. When the executor can't schedule, or rejects a delay, the delay goes to
 * DefaultExecutor. Two instances are equal only when they wrap the same executor object.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelFutureOnCancellation

class ExecutorDispatcher(val executor: Executor) : CloseableCoroutineContext(), Delay {
    init {
        validate(
            executor,
        )
    }

    private fun ScheduledExecutorService.scheduleTask(
        block: Runnable,
        context: CoroutineContext,
        delay: Long,
    ): ScheduledFuture<*>? = try {
        // Delay is in milliseconds; on rejection the context is cancelled and null tells the
        // caller to fall back.
        schedule(block, delay, TimeUnit.MILLISECONDS)
    } catch (e: RejectedExecutionException) {
        reportRejection(context, e)
        null
    }

    /**
     * Only an ExecutorService can be shut down; any other executor is left as it is.
     */
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            taskTracker.mark()
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            taskTracker.mark()
            reportRejection(context, e)
            // The block is not dropped: after the context is cancelled it still runs, on
            // Dispatchers.IO.
            Dispatchers.IO.dispatch(context, block)
        }
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val executorService = executor as? ScheduledExecutorService

        val decodedTask = executorService?.scheduleTask(
            ResumeRunnable(this, continuation),
            continuation.context,
            timeMillis,
        )

        if (decodedTask != null) {
            // Cancelling the continuation then cancels the scheduled future, so it won't resume
            // later.
            continuation.cancelFutureOnCancellation(decodedTask)
            return
        }

        DefaultExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
    }

    override fun equals(other: Any?): Boolean =
        other is ExecutorDispatcher && other.executor === executor

    /**
     * Identity hash keeps hashCode consistent with the identity-based equals.
     */
    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()

    private fun reportRejection(context: CoroutineContext, cause: RejectedExecutionException) {
        context.cancel(CancellationException("The task was rejected", cause))
    }
}
