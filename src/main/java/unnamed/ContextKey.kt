/*
 * A coroutine context key tied to a base key, so an element can be found by either key and
 * narrowed to E through safeCast.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

abstract class ContextKey<B : CoroutineContext.Element, E: B>(
  baseKey: CoroutineContext.Key<B>,
  val safeCast: (element: CoroutineContext.Element) -> E?
): CoroutineContext.Key<E> {

  // Keys built on another ContextKey share its top-level key
  val topKey: CoroutineContext.Key<*> = if (baseKey is ContextKey<*, *>) {
    baseKey.topKey
  } else {
    baseKey
  }

  /**
   * This is true for this key or for the shared top-level key; an intermediate base key in a chain
   * does not match.
   */
  fun matches(key: CoroutineContext.Key<*>) = key === this || topKey === key

  fun cast(element: CoroutineContext.Element) = safeCast(element)
}
