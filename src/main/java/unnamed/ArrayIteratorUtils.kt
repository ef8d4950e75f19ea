/*
 * Hands out an ArrayIterator over the array so callers see only a plain Iterator.
 */
package unnamed

internal fun <T> iteratorOf(array: Array<out T>): Iterator<T> {
    return ArrayIterator(array)
}
