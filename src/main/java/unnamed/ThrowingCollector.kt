package unnamed

// A non-suspending collector that just throws `e`
class ThrowingCollector(
    @JvmField val e: Throwable
) : FlowCollector<Any?> {
    /**
     * Every emission fails with the same stored exception instance.
     */
    override suspend fun emit(value: Any?) { throw e }
}
