/*
 * Exposes the COROUTINE_SUSPENDED marker through a static getter that Java callers can reach.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal open class CoroutineIntrinsics: CoroutineBuilders() {
    companion object {
        @JvmStatic
        fun getCOROUTINE_SUSPENDED(): Any = COROUTINE_SUSPENDED
    }
}
