/*
 * Resumes a dispatched coroutine task, either by handing it to its dispatcher or by running it at
 * once on the current thread. The choice depends on the resume mode, the delegate's type and
 * whether the dispatcher needs to dispatch. When it runs in place, the continuation's thread
 * context is installed around the call and restored afterwards. When no dispatch is needed, the
 * task goes through the thread's unconfined event loop.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun <T> DispatchTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // mode 4 resumes in place, without dispatching
    val undispatched = mode == 4
    // The task is dispatched only if the delegate is a DispatchedContinuation and the requested
    // mode agrees with resumeMode on cancellability; otherwise it resumes directly.
    if (!undispatched && delegate is DispatchedContinuation<*> && isCancellableMode(mode) == isCancellableMode(resumeMode)) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // The dispatcher reports that this context needs no dispatch, so the task runs on the
            // current thread through its event loop.
            resumeUnconfined()
        }
    } else {
        resume(delegate, undispatched)
    }
}

/**
 * Modes 1 and 2 are cancellable; only 2 is also reusable.
 */
internal fun isCancellableMode(mode: Int): Boolean = mode == 1 || mode == 2

internal fun isReusableMode(mode: Int): Boolean = mode == 2

internal fun <T> DispatchTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    // The stored state becomes a failure when it holds an exception, and a success otherwise.
    val state: Any? = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception)
    else Result.success(getSuccessfulResult(state))

    if (undispatched) {
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val contextState = dispatched.contextState
        val context = continuation.context
        // run the continuation with its own thread context installed
        val oldValue = updateThreadContext(context, contextState)
        // The thread context is restored only when the completion, if there is one, agrees to
        // clear it.
        val completion = if (oldValue !== NO_THREAD_ELEMENTS) updateUndispatchedCompletion(continuation, context, oldValue) else null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            if (completion == null || completion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

// run the task on the event loop of the current thread
internal fun DispatchTask<*>.resumeUnconfined() {
    val eventLoop = EventLoopHolder.eventLoop
    // When an unconfined loop is already running on this thread, the task is queued on it instead
    // of nesting another resume, which keeps the stack flat.
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
    } else {
        eventLoop.incrementUseCount(true)
        try {
            resume(delegate, true)
            // Drains any tasks queued during the resume before the use count is released.
            while (eventLoop.processUnconfinedEvent()) {}
        } catch (e: Throwable) {
            handleFatalError(e, null)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
