/*
 * Bridges a coroutine body's result to the continuation that is waiting for it. There are two
 * resume paths: one dispatches through the continuation's interceptor, the other resumes in place.
 * It also lets debugger stack traces run from this frame into the caller's frames.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// Coroutine that hands its final state back to the caller's continuation
internal open class ResumableContinuation<T>(context: CoroutineContext, val continuation: Continuation<T>) :
    AbstractCoroutine<T>(context, true, true),
    CoroutineStackFrame {

    override fun afterCompletion(state: Any?) {
        // Completion can happen on any thread, so the caller is resumed through its interceptor,
        // and the caller's cancellation is honoured.
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }

    override fun afterResume(state: Any?) {
        // Resumes directly on the current thread, without dispatching.
        continuation.resumeWith(recoverResult(state, continuation))
    }

    final override val isScopeCancellable get() = true
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    /**
     * This coroutine has no source frame of its own, so traces skip to callerFrame.
     */
    override fun getStackTraceElement(): StackTraceElement? = null
}
