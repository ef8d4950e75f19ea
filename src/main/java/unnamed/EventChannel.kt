/*
 * Joins CoroutineScope and SendChannel so one object can launch coroutines and accept sent
 * elements.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

interface EventChannel<E> : CoroutineScope, SendChannel<E>
