/*
 * One channel type that combines the receive and send sides.
 */
package unnamed

interface ChannelStream<E> : ReceiveSide<E>, SendSide<E>
