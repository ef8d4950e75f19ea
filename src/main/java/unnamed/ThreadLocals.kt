/*
 * Creates a new ThreadLocal on each call; its initial value on every thread is null.
 */
package unnamed

public object ThreadLocals {
    @JvmStatic
    fun <T> create(name: ThreadLocalKey): ThreadLocal<T> =
        ThreadLocal()
}
