/*
 * Seven task states, with ordinals in the order New, Pending, Ready, Downloading, Failed,
 * Completed, Pausing.
 */
package unnamed

enum class TaskState {
    New,
    Pending,
    Ready,
    Downloading,
    Failed,
    Completed,
    Pausing
}
