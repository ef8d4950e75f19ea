package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Applied to addedContext's leftover elements; copyable ones become their child copies.
 */
object CopyableElementFolder : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    override fun invoke(acc: CoroutineContext, elem: CoroutineContext.Element): CoroutineContext {
        return if (elem is CopyableElement) {
            // the element can be copied
            acc + elem.copyForChild()
        } else {
            // otherwise - simply propagate it
            acc + elem
        }
    }
}
