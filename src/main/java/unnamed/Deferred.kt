/*
 * Marker interface that adds no members to ValueHolder.
 */
package unnamed

public interface Deferred<V> : ValueHolder<V>
