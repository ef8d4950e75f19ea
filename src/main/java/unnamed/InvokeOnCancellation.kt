/*
 * Adapts a plain lambda into a CancelHandler that forwards the cancellation cause unchanged.
 */
package unnamed

class InvokeOnCancellation(
    private val onCancel: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    override fun toString(): String =
        "InvokeOnCancel[" + onCancel.classSimpleName + "@" + hexAddress + "]"
}
