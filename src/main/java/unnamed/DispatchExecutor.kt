/*
 * Runs each command through dispatcher with EmptyContext when it asks to dispatch, else inline on
 * the caller; dispatcher must be set first.
 */
package unnamed

import java.util.concurrent.Executor

class DispatchExecutor : Executor {
    lateinit var dispatcher: Dispatcher

    override fun execute(command: Runnable) {
        if (dispatcher.isDispatchNeeded(EmptyContext)) {
            dispatcher.dispatch(EmptyContext, command)
        } else {
            command.run()
        }
    }

    override fun toString(): String = dispatcher.toString()
}
