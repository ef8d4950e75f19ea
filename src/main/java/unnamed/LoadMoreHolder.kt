/*
 * Holds a process-wide default LoadMoreView, which is a DefaultLoadMoreView unless reassigned.
 */
package unnamed

object LoadMoreHolder {
    @JvmStatic
    var defaultLoadMoreView: LoadMoreView = DefaultLoadMoreView()
}
