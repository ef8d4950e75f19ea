package unnamed

public open class ArrayUtils {

    companion object {
        /**
         * Creates a new array of the given [size] with the same element type as [reference]; its elements are null.
         **/
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> newArray(reference: Array<T>, size: Int): Array<T> {
            // Uses the runtime component type, so the new array matches what the reference really
            // holds.
            return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
        }

        @JvmStatic
        public fun checkRange(toIndex: Int, size: Int) {
            // Only the upper bound is checked; toIndex equal to size passes as an exclusive end.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }
    }
}
