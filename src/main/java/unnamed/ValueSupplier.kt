/*
 * Combines Deferred and Function0 over V and adds get() returning V.
 */
package unnamed

public interface ValueSupplier<V> : Deferred<V>, Function0<V> {
    fun get() : V;

}
