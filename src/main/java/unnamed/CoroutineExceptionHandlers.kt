/*
 * Passes an uncaught coroutine exception to each registered handler in turn.
 * ExceptionSuccessfullyProcessed from a handler ends the search, and a handler that throws is
 * reported merged with the original. If no handler ends the search, the exception, with its
 * context attached, is reported as uncaught.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    for (handler in ServiceRegistry.handlers) {
        try {
            handler.handleException(context, exception)
        } catch (processed: ExceptionSuccessfullyProcessed) {
            // a handler took care of the exception
            return
        } catch (t: Throwable) {
            ServiceRegistry.reportUncaught(mergeSuppressed(exception, t))
        }
    }
    try {
        // attach the context for diagnostics
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (e: Throwable) {
        // ignored
    }
    ServiceRegistry.reportUncaught(exception)
}
