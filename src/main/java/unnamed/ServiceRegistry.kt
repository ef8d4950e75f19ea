/*
 * Loads every ServiceHandler implementation once, when the object is first used, and hands
 * throwables to the current thread's uncaught-exception handler.
 */
package unnamed

import java.util.ServiceLoader

internal object ServiceRegistry {

    val handlers: Collection<ServiceHandler> = ServiceLoader.load(ServiceHandler::class.java, ServiceHandler::class.java.classLoader).iterator().asSequence().toList()

    fun reportUncaught(all: Throwable) {
        val currentThread = Thread.currentThread()
        currentThread.uncaughtExceptionHandler
            .uncaughtException(
                currentThread,
                all
            )
    }
}
