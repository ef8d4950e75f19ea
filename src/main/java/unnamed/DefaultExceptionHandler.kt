/*
 * Acts as a context element under the CoroutineExceptionHandler key whose handleException body is
 * empty, so exceptions passed to it are dropped.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class DefaultExceptionHandler :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    @Volatile
    private var _preHandler: Any = this
    override fun handleException(context: CoroutineContext, exception: Throwable){
    }
}
