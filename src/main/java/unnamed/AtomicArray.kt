/*
 * An array of references that grows on demand. Reads past the end return null instead of throwing.
 * Writes past the end replace the backing AtomicReferenceArray with a larger copy. The field is
 * volatile, so readers see the latest replacement.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

public class AtomicArray<T>(size: Int) {
    @Volatile
    private var _array: AtomicReferenceArray<T> = AtomicReferenceArray<T>(size)

    public val size: Int get() = _array.length()

    public operator fun get(index: Int): T? {
        // Reads the field once, so the length check and the element read use the same array even
        // if set swaps it meanwhile.
        val currentArray = _array
        return if (index < currentArray.length()) currentArray[index] else null
    }

    public operator fun set(index: Int, newValue: T) {
        val currentArray = _array
        val currentSize = currentArray.length()
        if (index < currentSize) {
            currentArray[index] = newValue
            return
        }

        // Grow to at least double the size, copying the existing elements over.
        val newSize = (index + 1).coerceAtLeast(currentSize * 2)

        // Example: with size 4, index 10 gives newSize max(11, 8) = 11, while index 5 gives max(6,
        // 8) = 8.
        val newArray = AtomicReferenceArray<T>(newSize)
        for (i in 0 until currentSize) {
            newArray[i] = currentArray[i]
        }
        newArray[index] = newValue
        _array = newArray
    }
}
