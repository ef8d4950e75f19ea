package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The single-link downloader's stream of values (DownloadData): the download code adds them from
 * any thread without suspending, and a collector receives them in order. Values sent before anyone
 * collects are kept until collected.
 */
class DownloadCallback<T> : Flow<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    fun send(value: T) {
        channel.trySend(value)
    }

    fun add(value: T) = send(value)

    override suspend fun collect(collector: FlowCollector<T>) {
        channel.receiveAsFlow().collect(collector)
    }
}

/** DownloadNetWork's name for the same stream. */
typealias DownloadDataStore<T> = DownloadCallback<T>
