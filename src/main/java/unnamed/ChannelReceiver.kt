/*
 * Serves awaitResult by suspending on awaitInternal and casting its result unchecked to T.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class ChannelReceiver<T>(ctx: CoroutineContext, active: Boolean) : AbstractCoroutine<T>(ctx, true, active), SuspendSource<T> {
    override suspend fun awaitResult(): T {
        return awaitInternal() as T
    }
}
