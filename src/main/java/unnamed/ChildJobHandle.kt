/*
 * A disposable handle that cancels a child with a cause and exposes the parent Job.
 */
package unnamed

public interface ChildJobHandle : DisposableResource {
    public fun cancelChild(cause: Throwable): Boolean

    public val parent: Job?
}
