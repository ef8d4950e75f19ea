/*
 * Builds Lazy values by thread-safety mode; the overload without a mode always uses
 * SynchronizedLazy.
 */
package unnamed

/**
 * Synchronized lazy
 * */
fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazy(initializer)

fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
    when (mode) {
        LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazy(initializer)
        LazyThreadSafetyMode.PUBLICATION -> SynchronizedLazyImpl(initializer)
        LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
    }
