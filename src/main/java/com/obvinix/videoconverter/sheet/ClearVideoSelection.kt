/*
 * Callable that clears the selection of the wrapped video-list adapter.
 */
package com.obvinix.videoconverter.sheet

class ClearVideoSelection(private val adapter: MediaAdapter) : () -> Unit {
    override fun invoke() {
        adapter.clearSelection()
    }
}
