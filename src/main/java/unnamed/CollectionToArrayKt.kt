/*
 * Copies a collection's elements into an array, relying on the iterator rather than on size. The
 * array starts at size, grows when the iterator yields more, and is trimmed or null-terminated
 * when it yields fewer.
 */
package unnamed

import java.util.Arrays

/** 共享的空数组 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/** 把集合元素复制到新数组，容量不足时按约 1.5 倍扩容 */
fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val itr = iterator()
    if (!itr.hasNext()) return EMPTY_ARRAY
    var elements = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        elements[i++] = itr.next()
        if (i >= elements.size) {
            if (!itr.hasNext()) return elements
            // Grows by roughly 1.5x: i = 4 gives 13 ushr 1 = 6. If i*3+1 overflows, the result is
            // not above i, so capacity is capped at Int.MAX_VALUE - 2, and OutOfMemoryError is
            // thrown once i reaches that cap.
            var newCapacity = (i * 3 + 1).ushr(1)
            if (newCapacity <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            elements = Arrays.copyOf(elements, newCapacity)
        } else if (!itr.hasNext()) return Arrays.copyOf(elements, i)
    }
}

/** 把集合元素复制到给定数组，放不下时创建同类型的新数组 */
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val itr = iterator()
    if (!itr.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var elements = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        elements[i++] = itr.next()
        if (i >= elements.size) {
            if (!itr.hasNext()) return elements
            var newCapacity = (i * 3 + 1).ushr(1)
            if (newCapacity <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newCapacity = Int.MAX_VALUE - 2
            }
            elements = Arrays.copyOf(elements, newCapacity)
        } else if (!itr.hasNext()) {
            // If the caller's array still has room, the slot after the last element is set to null
            // and that same array is returned. A new or grown array is trimmed to i.
            return if (elements === array) return array.also { array[i] = null } else Arrays.copyOf(elements, i)
        }
    }
}
