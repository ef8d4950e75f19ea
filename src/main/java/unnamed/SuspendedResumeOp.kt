/*
 * Pairs a waiting continuation with a slot index in a ChannelSegment. prepare allocates an index
 * at most once. complete gives it back and clears both fields. After complete, index is -1 again,
 * so the same object can be prepared once more.
 */
package unnamed

import kotlin.coroutines.Continuation

class SuspendedResumeOp : AtomicOpDescriptor<ChannelSegment<*>>() {

    @JvmField
    var continuation: Continuation<Unit>? = null
    @JvmField
    var index: Long = -1L

    /**
     * Returns false without allocating when an index is already held; index -1 means none.
     */
    override fun prepare(affected: ChannelSegment<*>): Boolean {
        // Already holds an index
        if (index >= 0) {
            return false
        }
        index = affected.allocateIndex()
        return true
    }

    override fun complete(affected: ChannelSegment<*>): Array<Continuation<Unit>?> {
        // Copy current index and reset it
        val currentIndex = index
        // Fields are cleared before releaseIndex so this object no longer points at the slot or
        // continuation being handed back.
        index = -1L

        continuation = null
        // Returns the continuations that releaseIndex reports for resuming.
        return affected.releaseIndex(currentIndex)
    }
}
