/*
 * Four states of a load: Complete, Loading, Fail and End.
 */
package unnamed

enum class LoadState {
    Complete, Loading, Fail, End
}
