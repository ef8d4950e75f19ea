/*
 * A sequence that lazily skips its first count elements. drop merges the counts instead of nesting
 * wrappers.
 */
package unnamed

private class DropSequence<T: Any>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val count = count + n
        // A negative sum, as from overflow at Int.MAX_VALUE plus 1, nests a new wrapper. Otherwise
        // a count of 3 followed by drop(2) gives one wrapper that skips 5.
        return if (count < 0) DropSequence(this, n) else DropSequence(sequence, count)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }
    }
}
