/*
 * A coroutine tied to a channel. Finishing normally closes the channel, and cancellation closes it
 * with the cause.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.CoroutineContext

class ScopedContinuation<E>(context: CoroutineContext, channel: Channel<E>) :
   ChannelCoroutine<E>(context, channel, true, true), EventChannel<E> {

    override val isActive: Boolean
        get() = super.isActive

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        val closed: Boolean = channel.close(cause)
        // If the channel was already closed, a cause not handled elsewhere goes to
        // handleCoroutineException instead.
        if (!closed) {
            if (!handled) handleCoroutineException(context, cause)
        }
    }

    override fun onSuccess(value: Unit) {
        channel.close()
    }

}
