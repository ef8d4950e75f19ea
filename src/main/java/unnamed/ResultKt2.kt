package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

/**
 * Converts a stored state back into a [Result]; a [FailureWrapper] becomes a failure with its cause.
 */
internal fun <T> recoverResult(value: Any?, continuation: Continuation<T>): Result<T> {
    // Anything other than a FailureWrapper, null included, counts as success. The generic cast is
    // unchecked, so a wrong type fails only where the value is used.
    return if (value is FailureWrapper)
        Result.failure(value.cause)
    else
        Result.success(value as T)
}

// Converts a result into a stored state: the plain value, or a FailureWrapper holding the exception.
internal fun <T> failureOrValue(value: Result<T>, continuation: CancellableContinuation<*>) : Any? {
    return value.fold({ it }, { FailureWrapper(it) })
}

// Same as failureOrValue, but a successful value is paired with the handler when one is given.
internal fun <T> wrapWithHandler(value: Result<T>, handler: ((Throwable) -> Unit)? = null) : Any? {
    // Failures never carry the handler.
    return value.fold(
            { if (handler != null) ValueWithHandler(it, handler) else it },
            { FailureWrapper(it) }
    )
}
