/*
 * Callback reporting the segment and index of a changed item.
 */
package unnamed

internal interface DataObserver {

    fun onItemChanged(segment: ChannelSegment<*>, index: Int)

}
