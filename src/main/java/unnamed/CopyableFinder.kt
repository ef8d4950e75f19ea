/*
 * Fold operator reporting whether any context element is a CopyableElement; once true, it stays
 * true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CopyableFinder: (Boolean, CoroutineContext.Element) -> Boolean {
    private fun check(found: Boolean, element: CoroutineContext.Element): Boolean = found || element is CopyableElement
    override fun invoke(found: Boolean, element: CoroutineContext.Element): Boolean = check(found, element)
}
