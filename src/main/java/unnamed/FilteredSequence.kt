/*
 * Wraps an IndexedSource and yields only items whose predicate result equals sendWhen, so one
 * class serves for both keeping and dropping matches. The iterator looks ahead lazily. nextState
 * is -1 when the next item is unknown, 1 when nextItem holds a match, and 0 when the source is
 * exhausted.
 */
package unnamed

internal class FilteredSequence<T>(
    private val sequence: IndexedSource<T>,
    private val sendWhen: Boolean,
    private val predicate: (T) -> Boolean,
): IndexedSource<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val iterator = this@FilteredSequence.sequence.iterator()
        private var nextState: Int = -1
        private var nextItem: T? = null

        private fun calcNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (this@FilteredSequence.predicate(item) == sendWhen) {
                    nextItem = item
                    nextState = 1
                    return
                }
            }
            nextState = 0
        }

        // Repeated hasNext calls without next consume nothing more, because calcNext runs only
        // while the state is -1.
        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): T {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            // Resetting to -1 makes the following hasNext or next pull from the source again;
            // nextItem is cleared so it no longer holds the returned item.
            nextState = -1
            @Suppress("UNCHECKED_CAST")
            return result as T
        }
    }
}
