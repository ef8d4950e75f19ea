/*
 * Provides helpers for flow collectors and for running a suspend block under a given coroutine
 * context. wrapFlow delegates to ensureSafeFlow. withContextScope starts its block in the caller's
 * frame.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun <T : Any> FlowCollector<T>.wrapFlow(context: CoroutineContext): FlowCollector<T> {
    return ensureSafeFlow(this, context)
}

internal suspend fun <T : Any, V : Any> withContextScope(
    context: CoroutineContext,
    value: V,
    countOrElement: Any = ThreadContextHelper.initialState(context),
    block: suspend V.() -> T
): T = suspendCoroutineUninterceptedOrReturn { continuation ->
    // The thread context is switched only while the block runs on this frame
    val oldState = ThreadContextHelper.updateState(context, countOrElement)
    val result = try {
        // The continuation is wrapped so the block resumes under the given context. The result is
        // either the block's value or COROUTINE_SUSPENDED.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
    } finally {
        // The state is restored in finally, so a block that throws still leaves the old state in
        // place.
        ThreadContextHelper.restoreState(context, oldState)
    }
    if (result === COROUTINE_SUSPENDED) {
        // Only a suspension is reported to the probes. An immediate result is returned as it is.
        CoroutineProbes.probeSuspended(continuation)
    }
    result
}

internal fun <T : Any> ensureSafeFlow(
    collector: FlowCollector<T>,
    context: CoroutineContext
): FlowCollector<T> {
    // Collectors implementing ChannelSendCollector are returned as they are, others get wrapped.
    return if (collector !is ChannelSendCollector<T>) SafeFlowWrapper(collector, context)
    else collector
}
