/*
 * Flow operators that buffer a flow or move it to another context. buffer and flowOn fuse into an
 * existing ChannelFlow instead of adding another layer; any other flow is wrapped in a
 * ChannelFlowOperator. conflate is buffer with CONFLATED.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

public fun <T> buffer(
    flow: Flow<T>,
    capacity: Int = BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Flow<T> {
    require(capacity >= 0 || capacity == BUFFERED || capacity == CONFLATED) { "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity" }
    // CONFLATED already means dropping the oldest, so it is accepted only with the default
    // SUSPEND.
    require(capacity != CONFLATED || onBufferOverflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
    var capacity = capacity
    var onBufferOverflow = onBufferOverflow
    // desugar CONFLATED capacity to (0, DROP_OLDEST)
    if (capacity == CONFLATED) {
        capacity = 0
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    }
    return when (flow) {
        // fuse into the existing channel flow
        is ChannelFlow -> flow.fuse(capacity = capacity, onBufferOverflow = onBufferOverflow)
        // otherwise wrap the flow into a buffering operator
        else -> ChannelFlowOperator(flow, capacity = capacity, onBufferOverflow = onBufferOverflow)
    }
}

public fun <T> Flow<T>.conflate(): Flow<T> =
    buffer(this, CONFLATED)

internal fun checkFlowContext(context: CoroutineContext) {
    // Any context that holds a Job is rejected; for example flowOn(Job()) throws
    // IllegalArgumentException.
    require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
}

public fun <T> Flow<T>.flowOn(context: CoroutineContext): Flow<T> {
    checkFlowContext(context)
    return when {
        // An empty context changes nothing, so the same flow instance is returned.
        context == EmptyCoroutineContext -> this
        this is ChannelFlow -> this.fuse(context = context)
        else -> ChannelFlowOperator(this, context)
    }
}
