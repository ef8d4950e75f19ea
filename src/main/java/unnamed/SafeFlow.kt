/*
 * Builds a Flow from a suspend block, which runs with the collector as receiver each time the flow
 * is collected through AbstractFlow's collectSafely.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

internal class SafeFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit
) : AbstractFlow<T>() {

    override suspend fun collectSafely(collector: FlowCollector<T>) {
        block.invoke(collector);
    }
}
