/*
 * Range with an inclusive start and end, plus static helpers for membership and emptiness.
 */
package unnamed

public interface ClosedRange<T : Comparable<T>> {

    public val start: T


    public val endInclusive: T

    public object ClosedRangeHelpers {

        @JvmStatic
        public fun <T : Comparable<T>> contains(range: ClosedRange<T>, value: T): Boolean {
            // Both ends count, so the range 1..3 contains 1 and 3.
            return value >= range.start && value <= range.endInclusive
        }

        @JvmStatic
        public fun <T : Comparable<T>> isEmpty(range: ClosedRange<T>): Boolean = range.start > range.endInclusive
    }
}
