/*
 * Builds change-filtering wrappers around a FlowSource, comparing each value with the previous one
 * by equals.
 */
package unnamed

public fun <T> FlowSource<T>.distinct(): FlowSource<T> =
    if (this is StateFlowSource<*>) this else distinctUntilChanged(identityKey, equalityComparator)


private val identityKey: Callback1<Any?, Any?> = IdentityKeySelector

private val equalityComparator: BiCallback<Any?, Any?, Boolean> = EqualsComparator

private object IdentityKeySelector : Callback1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = value
}

private object EqualsComparator : BiCallback<Any?, Any?, Boolean> {
    override fun invoke(oldValue: Any?, newValue: Any?): Boolean = oldValue == newValue
}

fun <T> FlowSource<T>.distinctUntilChanged(keySelector: Callback1<in T, out Any?>, areEquivalent: BiCallback<Any?, Any?, Boolean>): FlowSource<T> {
    if (this is DistinctFlowImpl<*>) {
        // References are compared, not equality, so passing the shared identityKey and
        // equalityComparator again returns the same wrapper instead of nesting a second one.
        if (this.keySelector === keySelector && this.areEquivalent === areEquivalent) {
            return this
        }
    }
    return DistinctFlowImpl(this, keySelector, areEquivalent)
}
