/*
 * A minimal CoroutineScope over a given context, whose toString shows that context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

private class CoroutineScopeImpl(override val coroutineContext: CoroutineContext) : CoroutineScope {
   override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
