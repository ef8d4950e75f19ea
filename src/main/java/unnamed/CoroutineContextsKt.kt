/*
 * Combines coroutine contexts so that CopyableElement entries are copied or merged rather than
 * simply replaced, and walks coroutine stack frames to find an undispatched ThreadLocalCoroutine.
 * mergeContexts does the combining. plusCopyable calls it without copying the left-hand elements,
 * and newCoroutineContext calls it with copying and then adds a Dispatchers.Default fallback.
 * updateUndispatchedContext uses findUndispatchedCaller to find the coroutine that saves the
 * thread context.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun mergeContexts(context: CoroutineContext, addedContext: CoroutineContext, foldCopies: Boolean): CoroutineContext {
        val leftHasElem = context.containsCopyable()
        val rightHasElem = addedContext.containsCopyable()
        // Fast path: with no copyable element on either side, plain context plus applies, and
        // right-hand elements replace left-hand ones that share a key.
        return if (!leftHasElem && !rightHasElem) {
            context + addedContext
        } else {
            // elements of addedContext that get merged into a copyable element are removed from it
            var right: CoroutineContext = addedContext
            val folded = context.fold<CoroutineContext>(EmptyCoroutineContext) fold@ { acc, elem ->
                if (elem !is CopyableElement) {
                    return@fold acc + elem
                }
                // A copyable element whose key also appears in addedContext is merged with that
                // element, and the key is dropped from right so it is not added twice.
                val removed = right[elem.key]
                if (removed == null) {
                    acc + if (foldCopies) elem.copyForChild() else elem
                } else {
                    right = right.minusKey(elem.key)
                    acc + elem.mergeForChild(removed)
                }
            }
            if (rightHasElem) {
                // Leftover right-hand elements are copied through CopyableElementFolder too.
                right = right.fold(EmptyCoroutineContext, CopyableElementFolder)
            }
            folded + right
        }
}

fun CoroutineContext.contextName(): String? = null

internal fun CoroutineContext.containsCopyable(): Boolean = fold(false, CopyableFinder)

internal infix fun CoroutineContext.plusCopyable(context: CoroutineContext): CoroutineContext {
    if (!context.containsCopyable()) {
        return this + context
    }
    return mergeContexts(this, context, false)
}

/**
 * Merges [context] into this scope's context and adds [Dispatchers.Default] when the result
 * has no [ContinuationInterceptor].
 */
@PublishedApi
internal fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(coroutineContext, context, true)
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        combined + Dispatchers.Default else combined
}

@PublishedApi
internal fun findUndispatchedCaller(frame: CoroutineStackFrame): ThreadLocalCoroutine<*>? {
    var el: CoroutineStackFrame = frame
    while (true) {
        // Walking stops with null at an UndispatchedMarker or at the top of the chain.
        if (el is UndispatchedMarker) return null
        el = el.callerFrame ?: return null
        if (el is ThreadLocalCoroutine<*>) return el
    }
}

@PublishedApi
internal fun updateUndispatchedContext(continuation: Continuation<*>, context: CoroutineContext, old:Any?): ThreadLocalCoroutine<*>? {
    if (continuation !is CoroutineStackFrame) return null
    // Without a ThreadLocalKey element there is nothing to save, so null is returned before any
    // frames are walked.
    context[ThreadLocalKey] ?: return null
    val coroutine = findUndispatchedCaller(continuation)
    coroutine?.saveThreadContext(context, old)
    return coroutine
}
