/*
 * Tells DiffUtil how two lists of download records line up: rows match by id, and every matched
 * pair counts as unchanged.
 */
package com.obvinix.videoconverter.downloaded.view

import androidx.recyclerview.widget.DiffUtil
import unnamed.DownloadRecord as MediaItem

class DiffTaskRecord(var oldList: List<MediaItem>, var newList: List<MediaItem>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.id == new.id
    }

    /**
     * Because this returns true for every pair, a record whose id is kept is never rebound, even
     * if its other fields differ.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
