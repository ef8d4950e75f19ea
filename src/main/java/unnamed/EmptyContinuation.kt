package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A continuation bound to EmptyContext that ignores whatever result or exception it is resumed
 * with.
 */
object EmptyContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = EmptyContext
    override fun resumeWith(result: Result<Any?>) {
        // Do nothing here
    }
}
