/*
 * Three initialization modes, separate from the standard library enum of the same name.
 */
package unnamed

enum class LazyThreadSafetyMode {
    SYNCHRONIZED, PUBLICATION, NONE
}
