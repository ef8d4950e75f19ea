/*
 * Treats a value as either a channel segment or the CLOSED marker, checking by reference.
 */
package unnamed

fun <S : ChannelSegment<S>> segmentOrClosed(value: Any?): Any? = value

fun requireSegment(value: Any?): ChannelSegment<*> =
    if (value === CLOSED) error("Does not contain segment") else value as ChannelSegment<*>

fun isClosedSegment(value: Any?) = value === CLOSED
