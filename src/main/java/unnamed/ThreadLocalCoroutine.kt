/*
 * Wraps a continuation so that its context's thread-local elements are installed around each
 * resume and put back afterwards. When the continuation has no dispatcher, the prior element state
 * is saved in the ThreadLocal at construction and restored by afterResume. clearThreadContext lets
 * an undispatched completion decide whether afterResume restores the elements it installed.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class ThreadLocalCoroutine<T>(context: CoroutineContext, continuation: Continuation<in T>) : ResumableContinuation<T>(

    if (context[ContextMarker] == null) context.plus(ContextMarker) else context,
    continuation
) {
    @Volatile
    private var threadLocalIsSet = false

    @JvmField
    val threadContext = ThreadLocal<Pair<CoroutineContext, Any?>>()

    init {
        if (continuation.context[ContinuationInterceptor] !is CoroutineDispatcher) {
            val oldValue = updateThreadContext(context, countOrElement = null)
            restoreThreadContext(context, oldValue)
            saveThreadContext(context, oldValue)
        }
    }

    override fun afterResume(state: Any?) {
        // The saved state is restored and the entry removed, so later resumes on this thread skip
        // it.
        if (threadLocalIsSet) {
            val bp = threadContext.get()
            if (bp != null) {
                val threadContextElements = bp.first
                val oldValue = bp.second
                restoreThreadContext(threadContextElements, oldValue)
            }
            threadContext.remove()
        }
        val result = recoverResult(state, continuation)
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement = null)
        // Only a coroutine found in the completion chain decides whether the context is restored here
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            updateUndispatchedCompletion(continuation, context, oldValue)
        } else {
            null
        }
        try {
            continuation.resumeWith(result)
        } finally {
            // Restoring is skipped only when a found completion's clearThreadContext returns
            // false.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    fun clearThreadContext(): Boolean {
        // Example: a set flag with no stored pair gives done = true, so false is returned; every
        // other case returns true.
        val done = threadLocalIsSet && threadContext.get() == null
        threadContext.remove()
        return !done
    }

    fun saveThreadContext(context: CoroutineContext, oldState: Any?) {
        threadLocalIsSet = true
        threadContext.set(Pair(context, oldState))
    }
}
