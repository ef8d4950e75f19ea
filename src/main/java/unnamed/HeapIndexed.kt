/*
 * Lets an element record which IndexedBinaryHeap holds it and its index there.
 */
package unnamed

interface HeapIndexed {
    var heapNode: IndexedBinaryHeap<*>?
    var index: Int
}
