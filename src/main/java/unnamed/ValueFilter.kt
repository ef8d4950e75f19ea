package unnamed

/**
 * Both a value source and a value target.
 */
interface ValueFilter<T> : ValueSource<T>, ValueTarget<T> {
    /**
     * Whether or not a specific value is accepted by the filter.
     */
    fun accepts(value : T) : Boolean
}
