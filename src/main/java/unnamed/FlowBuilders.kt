/*
 * flow wraps a collector block in SafeFlow; channelFlow wraps a producer block in
 * ChannelFlowBuilder.
 */
package unnamed

public fun <T> flow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = SafeFlow(block)

public fun <T> channelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    ChannelFlowBuilder(block)
