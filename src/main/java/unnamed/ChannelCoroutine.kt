/*
 * Coroutine that forwards all Channel calls to channel and cancels the channel together with the
 * job.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

@Suppress("UNCHECKED_CAST", "DEPRECATION_ERROR")
open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    val channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active), Channel<E> by channel {
    final override fun cancel(cause: CancellationException?) {
        // A repeated cancel is a no-op; a null cause is replaced by a JobCancellationException
        // carrying this coroutine's message.
        if (isCancelled) return
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        // The channel is cancelled with the same exception before the job itself.
        channel.cancel(exception)
        cancelImpl(exception)
    }
}
