/*
 * Computes a value on first read and publishes it with a compare-and-set on the field n, which
 * valueUpdater finds by name. Several threads may run the initializer at once; only the first to
 * swap out UninitializedValue stores its result, and the rest return that stored value. The
 * initializer is dropped after success, and serialization writes an InitializedValue instead.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SynchronizedLazyImpl<out T>(initializer: Function0<T>) : ValueHolder<T>, Serializable {
    @Volatile
    private var initializer: Function0<T>? = initializer

    // field name is looked up by valueUpdater
    @Volatile
    private var n: Any? = UninitializedValue

    // final field written once at construction
    private val publicationMarker: Any = UninitializedValue

    override val value: T
        get() {
            val same = n
            if (same !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return same as T
            }
            val em = initializer
            if (em != null) {
                val betterValue = em()
                if (valueUpdater.compareAndSet(this, UninitializedValue, betterValue)) {
                    initializer = null
                    return betterValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return n as T
        }

    /**
     * Does not trigger computation, so toString never runs the initializer.
     */
    fun isInitialized(): Boolean = n !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedValue(value)

    companion object {
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazyImpl::class.java, Any::class.java, "n")
    }
}
