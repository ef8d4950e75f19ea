/*
 * Binary search over a sorted Int array range, plus a lookup that finds which segment of a
 * SegmentedByteString holds a byte index by searching its directory.
 */
package unnamed

fun IntArray.binarySearchInts(element: Int, fromIndex: Int = 0, toIndex: Int = this.size): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = this[mid]

        if (midVal < element)
            low = mid + 1
        else if (midVal > element)
            high = mid - 1
        else
            return mid // key found
    }
    return -(low + 1)  // key not found
}

fun SegmentedByteString.findSegmentIndex(index:Int):Int{
    return directory.binarySearchInts(index+1,0,segments.size).let {
        // A hit returns its position; on a miss, inv() turns -(low + 1) back into low, the
        // insertion point, e.g. -3 becomes 2.
        if(it>=0) it else it.inv()
    }
}
