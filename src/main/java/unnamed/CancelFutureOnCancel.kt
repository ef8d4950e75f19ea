/*
 * Completion handler that cancels a Future when the job ends with a cause.
 */
package unnamed

import java.util.concurrent.Future

class CancelFutureOnCancel(
    private val future: Future<*>
) : ExtendedBase() {
    override fun cancel(cause: Throwable?) {
        if (cause != null)
            // A null cause is ignored; false lets a running task finish without interruption.
            future.cancel(false)
    }

    override fun invoke(cause: Throwable?) = cancel(cause)
    override fun toString() = "CancelFutureOnCancel[$future]"
}
