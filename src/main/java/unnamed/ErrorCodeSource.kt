/*
 * Derives an error code from retryability: -99 when retryable, -100 otherwise.
 */
package unnamed

interface ErrorCodeSource: CodeProvider {
    override fun code(): Int {
        return if (this.isRetryable) {
            -99
        } else {
            -100
        }
    }

    val isRetryable: Boolean
}
