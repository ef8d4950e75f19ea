/*
 * Coroutine that always links to its parent job and reports its own failures.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class StandaloneCoroutine(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, true, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        // Returning true marks the exception as handled once it has been reported through
        // handleCoroutineException.
        handleCoroutineException(context, exception)
        return true
    }
}
