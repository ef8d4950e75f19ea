/*
 * Enumerates four download states: Ready, NotReady, Done and Failed.
 */
package unnamed

enum class DownloadState3{
    Ready,NotReady,Done,Failed
}
