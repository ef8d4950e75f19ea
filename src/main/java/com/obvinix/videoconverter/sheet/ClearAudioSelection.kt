/*
 * Wraps an adapter as a no-argument function that clears its selection.
 */
package com.obvinix.videoconverter.sheet

class ClearAudioSelection(private val adapter: MediaAdapter) : () -> Unit {
    override fun invoke() {
        adapter.clearSelection()
    }
}
