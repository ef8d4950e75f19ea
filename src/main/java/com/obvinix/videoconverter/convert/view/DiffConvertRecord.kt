/*
 * Tells DiffUtil how two ConvertRecord lists differ, matching rows by id.
 */
package com.obvinix.videoconverter.convert.view

import androidx.recyclerview.widget.DiffUtil
import unnamed.ConvertRecord

class DiffConvertRecord(
    private val oldList: List<ConvertRecord>,
    private val newList: List<ConvertRecord>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * Returning true means rows with matching ids produce no change events, so DiffUtil reports
     * only inserts, removals and moves.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
