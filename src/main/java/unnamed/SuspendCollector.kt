/*
 * Declares a coroutine context with trySelect and completeSelect hooks for implementers.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal interface SuspendCollector<T> {

    val context: CoroutineContext

    fun trySelect(clause: Any?, result: Any?): Boolean

    fun completeSelect(result: Any?)
}
