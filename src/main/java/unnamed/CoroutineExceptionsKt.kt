/*
 * Turns failures of a MainDispatcherProvider into a returned MissingMainDispatcher that carries
 * the cause and the provider's error hint, instead of a thrown error, while debug is set.
 */
package unnamed

private val debug = true

internal fun createWrappedException(
    e: Throwable? = null,
    errorHint: String? = null,
): MissingMainDispatcher {
    if (debug) return MissingMainDispatcher(
        e,
        errorHint
    )
    if (e != null) throw e
    missingMainDispatcher()
}

internal fun isWrappedException(
    e: MainDispatcher,
): Boolean {
    return e.immediate is MissingMainDispatcher
}

internal fun resolveSafely(
    dispatcher: MainDispatcherProvider,
    context: List<MainDispatcherProvider>
): MainDispatcher {
    return try {
        dispatcher.createDispatcher(context)
    } catch (e: Throwable) {
        // Any Throwable from createDispatcher, errors included, is caught here together with the
        // provider's hint.
        createWrappedException(e, dispatcher.errorHint())
    }
}

internal fun missingMainDispatcher(): Nothing {
    throw IllegalStateException(
        "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
    )
}
