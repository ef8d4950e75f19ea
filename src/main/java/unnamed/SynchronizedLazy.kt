package unnamed

import java.io.Serializable

// Lazy value guarded by double-checked locking on the given lock, or on itself
class SynchronizedLazy<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {

    /**
     * Volatile so the unlocked read in value sees a fully published result from another thread.
     */
    @Volatile
    private var _value: Any? = UninitializedValue
    /**
     * Set to null after use so the objects the lambda captures can be garbage collected.
     */
    private var initializer: (() -> T)? = initializer
    /**
     * When no lock is given, the lazy object synchronizes on itself.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            val cached = _value
            if (cached !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return cached as T
            }

            // Checked again under the lock because another thread may have finished initializing
            // between the first read and acquiring the lock.
            synchronized(lock) {
                val i = _value
                if (i !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    return i as T
                }

                // If the initializer throws, _value stays uninitialized and initializer is kept,
                // so the next access runs it again.
                val typedValue = initializer!!()
                _value = typedValue
                initializer = null
                return typedValue
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    /**
     * Checks isInitialized first so that printing never triggers initialization.
     */
    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization calls value, which forces initialization, and writes the result as an
     * InitializedValue.
     */
    private fun writeReplace(): Any = InitializedValue(value)
}
