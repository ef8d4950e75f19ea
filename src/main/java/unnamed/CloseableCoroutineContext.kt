package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

@OptIn(ExperimentalStdlibApi::class)
abstract class CloseableCoroutineContext : CoroutineDispatcher(), Closeable {
  // Finds a closeable dispatcher among the elements stored under the dispatcher key.
  companion object Key :
    AbstractCoroutineContextKey<CoroutineDispatcher, CloseableCoroutineContext>(
      CoroutineDispatcher,
      { it as? CloseableCoroutineContext },
    )
}
