/*
 * Compares two DownloadTask snapshots for DiffUtil, pairing entries by id(). Contents always count
 * as equal, so the result holds only inserts, removals and moves, never item changes.
 */
package com.obvinix.videoconverter.downloading.view

import androidx.recyclerview.widget.DiffUtil
import com.obvinix.videoconverter.downloading.DownloadTask

class DiffTaskV2(
    val oldList: List<DownloadTask>,
    val newList: List<DownloadTask>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id() == newList[newItemPosition].id()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
