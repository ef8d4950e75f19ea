/*
 * Wraps Collections.singleton to give an immutable one-element set.
 */
package unnamed

import java.util.Collections

public inline fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
