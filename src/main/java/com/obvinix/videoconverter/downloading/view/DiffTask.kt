/*
 * DiffUtil callback that compares two task lists by id; both lists are lateinit and must be set
 * before the diff runs. Contents are always reported equal, so matching ids never produce change
 * updates.
 */
package com.obvinix.videoconverter.downloading.view

import androidx.recyclerview.widget.DiffUtil

import unnamed.DownloadTask

class DiffTask() :DiffUtil.Callback() {
    lateinit var oldList:List<DownloadTask>
    lateinit var newList:List<DownloadTask>
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].getId()==newList[newItemPosition].getId()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }
}
