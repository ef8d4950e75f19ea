/*
 * DiffUtil callback that matches old and new MediaVideo rows by id alone. Because
 * areContentsTheSame returns true for every matched pair, DiffUtil sends only insert, remove and
 * move updates and never change updates.
 */
package com.obvinix.videoconverter.convert.video.view

import androidx.recyclerview.widget.DiffUtil
import unnamed.MediaVideo

class DiffMediaVideo(private var oldItems: List<MediaVideo>, private var newItems: List<MediaVideo>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
