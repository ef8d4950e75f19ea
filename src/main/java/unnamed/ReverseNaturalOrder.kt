/*
 * Comparator that orders values in descending order, the inverse of NaturalOrder.
 */
package unnamed

import java.util.Comparator

internal object ReverseNaturalOrder: Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    /**
     * Reversing goes back to ascending order.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
