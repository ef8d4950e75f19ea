/*
 * Job that can be suspended on until it yields a result of type T.
 */
package unnamed

public interface SuspendSource<out T>: Job {
    public suspend fun awaitResult(): T
}
