package unnamed

import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes a dispatched continuation with the state from takeState. resumeMode decides whether a
 * cancelled job overrides a successful result.
 */
internal abstract class DispatchTask<in T>(@JvmField var resumeMode: Int) : ScheduledTask() {
    internal abstract val delegate: Continuation<T>

    // Called with the cancellation cause when the job is no longer active at resume time.
    internal open fun onCancellation(state: Any?, cause: Throwable?) {}

    /**
     * May return a CompletedExceptionally, which getExceptionalResult turns into its cause.
     */
    internal abstract fun takeState(): Any?

    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * Resumes the wrapped continuation with the taken state inside its thread context,
     * then reports any failure of the task or of the task context's cleanup.
     */
    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // The delegate must be a DispatchedContinuation, or this cast throws and the failure
            // is reported as fatal.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // The job is checked only for cancellable modes with no exception already present.
                // An inactive job resumes with its cancellation cause instead of the value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even when resuming throws. Its own failure is captured rather than
            // thrown, so it cannot hide the first one.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * The resume failure is primary, and a cleanup failure is attached to it as suppressed. If
     * only one exists, it becomes the cause.
     */
    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(this.delegate.context, reason)
    }
}
