/*
 * Wraps a throwable as Result.Failure and rethrows it from such values.
 */
package unnamed

fun createFailure(exception: Throwable): Any = Result.Failure(exception)

fun throwOnFailure(value: Any?) {
    if (value is Result.Failure) throw value.exception
}
