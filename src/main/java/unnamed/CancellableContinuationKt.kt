/*
 * Resumes a continuation with a result. A DispatchedContinuation is either dispatched through its
 * dispatcher or run unconfined, and its Job is checked first so that a cancelled job resumes with
 * its cancellation exception instead. Any other continuation simply receives resumeWith.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal val UNDEFINED = Symbol("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

internal fun <T> Continuation<T>.resumeCancellableWith(
    state: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit = when (this) {
    is DispatchedContinuation -> {
        val result = state.wrapWithHandler(onCancellation)
        if (dispatcher.isDispatchNeeded(context)) {
            // The wrapped result is stored before dispatch, because the dispatched run reads it
            // from _state.
            _state = result
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined(result, 1, false) {
                // When the Job is no longer active, resumeCancelled has already resumed with the
                // cause, so the original state is skipped.
                if (!resumeCancelled(result)) {
                    resumeUndispatchedWith(state)
                }
            }
        }
    }
    else -> resumeWith(state)
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun DispatchedContinuation<*>.resumeCancelled(state: Any?): Boolean {
    // Returns true only if the context holds a Job that is inactive. In that case the completed
    // result is cancelled and the continuation resumes with that Job's cancellation exception.
    val job = context[Job]
    if (job != null && !job.isActive) {
        val cause = job.getCancellationException()
        cancelCompletedResult(state, cause)
        resumeWithException(cause)
        return true
    }
    return false
}
