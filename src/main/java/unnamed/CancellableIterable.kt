/*
 * A cancellable source whose iterator is a ChannelIterator.
 */
package unnamed

import java.util.concurrent.CancellationException

public interface CancellableIterable<out E> {
    public operator fun iterator(): ChannelIterator<E>
    public fun cancel(cause: CancellationException)
}
