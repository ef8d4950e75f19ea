/*
 * Passes every item-change callback on to delegate, which must be assigned before the first call.
 */
package unnamed

private class ForwardingObserver<E> : DataObserver {

    lateinit var delegate: ObserverList<Observable<E>>

    override fun onItemChanged(segment: ChannelSegment<*>, index: Int) {
        delegate.onItemChanged(segment, index)
    }

}
