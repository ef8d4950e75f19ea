/*
 * Wraps a continuation to report a different context, while results still go to the original.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

// forwards results to [delegate] while reporting its own [context]
@PublishedApi
internal class DelegatedContinuation<T>(
    @JvmField val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
    /**
     * Stack walking skips this wrapper: it has no frame of its own and points to the delegate's
     * frame when it has one.
     */
    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null
}
