/*
 * Outcomes a select registration can report, visible only within this module.
 */
package unnamed

internal enum class SelectResult {
    SUCCESSFUL, REREGISTER, CANCELLED, ALREADY_SELECTED
}
