/*
 * Adapts a SendChannel as a FlowCollector, so each emitted value suspends until the channel
 * accepts it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

public class ChannelSendCollector<T>(val channel: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = channel.send(value)
}
