/*
 * Lazily yields only those items of an IndexedSource that satisfy a predicate, looking ahead one
 * item at a time.
 */
package unnamed

public class FilteredSequence2<T> public constructor (
    private val sequence: IndexedSource<T>,
    private val predicate: Callback1<T, Boolean>
) : IndexedSource<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        // hasNext finds and caches the next match, and next hands it out and resets to -1, so
        // repeated hasNext calls never skip items.
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: T? = null


        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate.invoke(item)) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            // Clearing the slot means the iterator holds no reference to an item it has already
            // handed out.
            nextItem = null
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
