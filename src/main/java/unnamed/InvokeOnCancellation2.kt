/*
 * Adapts a completion handler into a cancel handler that forwards the cause.
 */
package unnamed

class InvokeOnCancellation2(private val handler: CompletionHandler): CancelHandler()  {
  override fun handleThrowable(cause: Throwable) = handler(cause)
}
