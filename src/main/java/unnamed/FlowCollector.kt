/*
 * Suspending sink for values of T, implementable by a lambda.
 */
package unnamed

public fun interface FlowCollector<in T> {

    public suspend fun emit(value: T)
}
