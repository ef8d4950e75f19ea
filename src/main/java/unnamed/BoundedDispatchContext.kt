/*
 * Passes its three limits through to DownloadManager, fixing the second argument to false.
 */
package unnamed

internal class BoundedDispatchContext(
    maxThreads: Int,
    coreThreads: Long,
    keepAliveTimeout: Long
) : DownloadManager(maxThreads, false, coreThreads, keepAliveTimeout)
