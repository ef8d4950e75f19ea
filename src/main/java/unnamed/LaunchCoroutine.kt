package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Created with active = false, so the block does not run until the job starts and onStart launches
 * it.
 */
internal class LaunchCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) : StandaloneCoroutine(context, false) {
    private val continuation: Continuation<Unit>

    // Created without starting; the block runs once the job is started.
    init {
        continuation = block.createCoroutineUnintercepted(this, this)
    }

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }
}
