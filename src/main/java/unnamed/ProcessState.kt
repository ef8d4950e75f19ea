/*
 * Exposes a StateHolder together with a readiness flag.
 */
package unnamed

interface ProcessState {
    val state: StateHolder
    val isReady: Boolean
}
