/*
 * Node whose parent is the owner job; it forwards child cancellation there and hands the owner to
 * job.select on cancellation.
 */
package unnamed

class ChildHandleNode(
    @JvmField val job: SelectHandle
) : JobNode(), Job {
    override val parent get(): CoroutineJob = ownerJob()
    override fun cancelChild(cause: Throwable) = ownerJob().childCancelled(cause)
    override fun onCancellation(cause: Throwable?) = job.select(ownerJob())
}
