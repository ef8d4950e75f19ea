/*
 * An iterable with no elements whose buffer setting returns the same object.
 */
package unnamed

object EmptyIterable:FileSequence, ConfigurableFlow{
    override fun withBuffer(count: Int) = this
    override fun iterator(): Iterator<Nothing> {
        return EmptyIterator2.instance
    }
}
