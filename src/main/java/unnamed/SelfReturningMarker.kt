/*
 * A list-head marker that always reports itself ready and returns itself as its state.
 */
package unnamed

class SelfReturningMarker : LinkedListHead(), ProcessState {
    override val ready: Boolean get() = true
    override val state: SelfReturningMarker get() = this
    override fun toString(): String = super.toString()
}
