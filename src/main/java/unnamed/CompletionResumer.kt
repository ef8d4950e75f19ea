package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CompletionResumer<T>(
    @JvmField val continuation: CancellableContinuationImpl<T>
) : JobNode() {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cause: Throwable?) {
        // Either resume with the final state if it is completed normally or with the exception
        val state = job().state
        if (state is FailedState) {
            continuation.resumeWithException(state.cause)
        } else {
            continuation.resume(state.unwrap() as T)
        }
    }
}
