/*
 * Resumes a suspended coroutine with Unit on the current thread, without dispatching, wrapped as a
 * Runnable.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

class ResumeRunnable(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        with(continuation) {
            dispatcher.resumeUndispatched(Unit)
        }
    }
}
