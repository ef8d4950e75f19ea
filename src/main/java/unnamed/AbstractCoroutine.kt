/*
 * Base class for a coroutine that is its own job (JobSupport), its own Continuation and its own
 * CoroutineScope. Construction can link it to the Job found in the parent context. It then builds
 * a context that contains the coroutine itself. resumeWith turns the Result into a state and
 * completes the job once. onCompletionInternal then routes the final state to onCompleted or
 * onCancelled, which subclasses override.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobSupport(active), Continuation<T>, CoroutineScope {
    /**
     * Init blocks run in declaration order, so this runs before context below is assigned and can
     * only use parentContext; with initParentJob false no parent is linked.
     */
    init {
        // Attaches this coroutine to the job found in the parent context.
        if (initParentJob) initParentJob(parentContext[Job])
    }

    /**
     * The parent context combined with this coroutine.
     */
    @Suppress("LeakingThis")
    public final override val context: CoroutineContext = parentContext + this

    public override val coroutineContext: CoroutineContext get() = context

    /**
     * Invoked when this coroutine completes with a value.
     */
    public open fun onCompleted(value: T) { }

    /**
     * Invoked when this coroutine completes exceptionally.
     */
    public open fun onCancelled(cause: Throwable, handled: Boolean) { }

    /**
     * For example, a StandaloneCoroutine reports "StandaloneCoroutine was cancelled".
     */
    override fun cancellationExceptionMessage(): String = "$classSimpleName was cancelled"

    override val isActive: Boolean get() = super.isActive

    final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    /**
     * When contextName finds a name, for example download, the result is "download" in quotes
     * followed by a colon and the default name; otherwise only the default name is used.
     */
    override fun nameString(): String {
        val coroutineName = contextName(context) ?: return super.nameString()
        // Coroutine name has special characters -> quote it
        return "\"$coroutineName\":${super.nameString()}"
    }

    /**
     * A CompletedExceptionally state carries the cause and handled flag to onCancelled; any other
     * state is taken as the value T through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) =
        if (state is CompletedExceptionally) onCancelled(state.cause, state.handled) else onCompleted(state as T)

    final override fun resumeWith(result: Result<T>) {
        val state = toState(result)
        // COMPLETING_ALREADY means the job was already completing, so a second resume is dropped
        // and afterResume is not called.
        when (val new = makeCompletingOnce(state)) {
            COMPLETING_ALREADY -> return
            else -> afterResume(new)
        }
    }

    public open fun afterResume(state: Any?): Unit = afterCompletion(state)

    /**
     * The coroutine itself is passed as the completion continuation for block.
     */
    public fun <R> start(start: CoroutineStart, receiver: R, block: Callback2<R, Continuation<T>, Any?>) {
        start.invoke(block, receiver, this)
    }
}
