package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

/**
 * Removal is driven by the packed counter below, and the tail segment never counts as removed.
 */
internal abstract class ChannelSegment<S : ChannelSegment<S>>(@JvmField val id: Long, prev: S?, startFrom: Int) : Segment<S>(prev), SegmentMarker {
    // This field encodes both the number of cleaned
    // slots (lower 16 bits) and the number of pointers (upper bits).
    @Volatile
    private var cleanedAndPointers: Int = startFrom shl POINTERS_SHIFT

    /**
     * True only when the whole packed value equals slotCount, meaning no pointer bits are set, and
     * this segment is not the tail.
     */
    override val isRemoved get() = cleanedAndPointers.let { it == slotCount && !isTail }

    /**
     * Decrements the pointers counter and returns whether the segment can now be removed,
     * i.e. all its slots were cleaned and the total number of pointers to this segment is zero.
     */
    fun tryRemoveRef() = CLEANED_AND_POINTERS_UPDATER.addAndGet(this, -POINTERS_INC) == slotCount && !isTail

    /**
     * Increments the number of cleaned slots and invokes [remove]
     * once all slots are cleaned and no pointers are left.
     */
    fun incPointers() {
        // Adds one to the low bits. With slotCount 32 and no pointers, the 32nd call triggers
        // remove().
        if (CLEANED_AND_POINTERS_UPDATER.incrementAndGet(this) == slotCount) remove()
    }

    /**
     * Increments the pointers counter unless the segment is already removed.
     */
    fun tryIncPointers(): Boolean {
        while (true) {
            val cur = this.cleanedAndPointers
            // Stop once the segment counts as removed, so a removed segment never gains a pointer.
            if (cur == slotCount && !isTail) return false
            // Retry if another thread changed the counter between the read and the update.
            if (CLEANED_AND_POINTERS_UPDATER.compareAndSet(this, cur, cur + POINTERS_INC)) return true
        }
    }

    abstract val slotCount: Int

    /**
     * Handles the slot with the specified [index] being cleaned with the given [cause].
     */
    abstract fun onSlotCleaned(index: Int, cause: Throwable?, context: CoroutineContext)

    companion object {
        // The name string must match the volatile property, because the updater finds the field by
        // reflection.
        @JvmField
        val CLEANED_AND_POINTERS_UPDATER: AtomicIntegerFieldUpdater<ChannelSegment<*>> =
            AtomicIntegerFieldUpdater.newUpdater(ChannelSegment::class.java, "cleanedAndPointers")
    }
}


/**
 * Bit offset of the pointers counter.
 */
private const val POINTERS_SHIFT = 16

/**
 * Increment of the pointers counter.
 */
private const val POINTERS_INC = 1 shl POINTERS_SHIFT
