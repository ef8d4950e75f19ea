/*
 * Finds the last value that a stepped int progression starting at the receiver actually reaches
 * without passing end.
 */
package unnamed

private fun Int.mod(b: Int): Int {
    val mod = this % b
    return if (mod >= 0) mod else mod + b
}

private fun Int.differenceModulo(other: Int, c: Int): Int {
    return (this.mod(c) - other.mod(c)).mod(c)
}

internal fun Int.getProgressionLastElement(end: Int, step: Int): Int = when {
    // E.g. 1 to 9 step 3: (0 - 1) mod 3 = 2, so the last element is 7.
    step > 0 -> when {
        this >= end -> end
        else -> end - end.differenceModulo(this, step)
    }
    step < 0 -> when {
        this <= end -> end
        else -> end + this.differenceModulo(end, -step)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}
