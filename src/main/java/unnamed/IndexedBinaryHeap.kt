/*
 * Array-backed min-heap whose elements store their own slot in index and their owner in heapNode,
 * so a given element can be removed in place without a search. add appends and sifts up; removeAt
 * moves the last element into the freed slot and sifts it whichever way order needs. remove, poll
 * and peekSafe lock on the heap; add and the other methods do not.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class IndexedBinaryHeap<T>() where T : HeapIndexed, T : Comparable<@UnsafeVariance T> {

    /**
     * Created on first add with 4 slots; slots at or past size hold null.
     */
    var items : Array<T?>? = null

    fun add(ib: T){
        ib.heapNode = this
        val ibs = ensureCapacity()
        val c = size()
        setSize(c + 1)
        ibs[c] = ib
        ib.index = c
        siftUp(c)
    }

    fun peek() : T?{
        return items?.get(0)
    }

    fun size(): Int {
        return SIZE_UPDATER.get(this)
    }

    fun isEmpty() : Boolean{
        return size() == 0
    }

    fun peekSafe() : T?{
        synchronized(this) {
            return peek()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun ensureCapacity() : Array<T?>{
        var a = items
        if (a == null){
            a = arrayOfNulls<HeapIndexed>(4) as Array<T?>
            items = a
        }
        else if (size() >= a.size) {
            a = a.copyOf(size() * 2)
            items = a
        }
        return a!!
    }

    fun remove(ib: T) : Boolean{
        synchronized(this){
            // heapNode is cleared on removal, so removing the same element a second time returns
            // false.
            if (ib.heapNode == null)
                return false
            removeAt(ib.index)
            return true
        }
    }

    fun removeAt(i : Int) : T{
        val a = items!!
        setSize(size() - 1)
        // After the shrink, size() is the last index, so removing slot 1 from 5 items swaps slot 1
        // with slot 4. The moved item can be smaller than its new parent or larger than its
        // children, which is why there are two branches.
        if (i < size()){
            swap(i, size())
            val parent = (i - 1) / 2
            if (i > 0 && a[i]!! < a[parent]!!) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        // Slot size() now holds the removed element, even when i was the last index.
        val ib: T = a[size()]!!
        ib.heapNode = null
        ib.index = -1
        a[size()] = null
        return ib
    }

    fun poll() : T?{
        synchronized(this) {
            return if (size() > 0) removeAt(0) else null
        }
    }

    fun setSize(i : Int){
        SIZE_UPDATER.set(this, i)
    }

    fun siftDown(start: Int) {
        var i = start
        while (true) {
            var fst = i * 2 + 1
            if (fst >= size()) break   // nothing more to sift down
            val a = items!!
            if (fst + 1 < size() && a[fst + 1]!! < a[fst]!!) fst++ // fst now points to smallest child
            // if child is smaller than parent -- swap
            if (a[i]!! > a[fst]!!) {
                swap(i, fst)
                i = fst
                continue
            }
            break // otherwise return
        }
    }
    fun siftUp(start: Int){
        var i = start
        while (i > 0){
            val a = items!!
            val parent = (i - 1) / 2
            if (a[parent]!! > a[i]!!){
                swap(i, parent)
                i = parent
                continue
            }
            break
        }
    }

    fun swap(i : Int, j : Int){
        val a = items!!
        val jv = a[j]!!
        val iv = a[i]!!
        a[i] = jv
        a[j] = iv
        jv.index = i
        iv.index = j
    }

    companion object {
        @JvmField
        val SIZE_UPDATER: AtomicIntegerFieldUpdater<IndexedBinaryHeap<*>> =
            AtomicIntegerFieldUpdater.newUpdater(IndexedBinaryHeap::class.java, "_size")
    }

    @Volatile
    private var _size = 0
}
