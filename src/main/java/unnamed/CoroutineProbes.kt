package unnamed

import kotlin.coroutines.Continuation

object CoroutineProbes {
    /**
     * Only the static type changes; the same continuation object is returned.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> toContinuation(completion: Continuation<in T>): Continuation<T> = completion as Continuation<T>

    // Empty hooks: nothing is recorded when a coroutine resumes or suspends
    @JvmStatic
    fun probeCoroutineResumed(frame: Continuation<*>){}
    @JvmStatic
    fun probeCoroutineSuspended(frame: Continuation<*>){}
}
