/*
 * Null-first comparison of nullable comparables, plus a typed natural-order comparator.
 */
package unnamed

internal object ComparisonUtils {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?) =
        if (a === b) 0
        else if (a == null) -1
        else if (b == null) 1
        else (a as Comparable<Any>).compareTo(b)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
}
