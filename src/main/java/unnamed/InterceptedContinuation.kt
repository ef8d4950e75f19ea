/*
 * Base continuation that asks its context's ContinuationInterceptor for a wrapped continuation
 * once, caches it, and hands it back for release when the continuation finishes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptedContinuation(
    result: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(result) {
    @Transient
    private var intercepted: Continuation<Any?>? = null

    constructor(result: Continuation<Any?>?) : this(
        result,
        result?.context

    )

    /**
     * Throws if the object was built with a null context, for example through the one-argument
     * constructor with a null result.
     */
    override val context: CoroutineContext
        get() = this._context!!

    fun intercepted(): Continuation<Any?> {
        var intercepted = intercepted
        // The first call fixes the cached value; with no interceptor in the context, the
        // continuation itself is cached.
        if (intercepted == null) {
            val interceptor = context[ContinuationInterceptor]
            intercepted = if (interceptor != null) interceptor.interceptContinuation(this) else this

            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a wrapper made by an interceptor is released. Afterwards the field holds
        // CompletedContinuation, so a later intercepted() call returns that marker instead of
        // asking the interceptor again.
        if (intercepted != null && intercepted !== this) {
            val interceptor = context[ContinuationInterceptor]!!
            interceptor.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
