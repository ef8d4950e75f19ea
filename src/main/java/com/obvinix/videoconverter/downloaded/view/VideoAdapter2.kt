/*
 * Shows media items with thumbnails, durations and checkboxes. Tapping a row flips that item's
 * checked flag and changes a running count reported to onSelectionChangedListener. The play icon
 * passes its item to onPlayClickListener. Selection is stored on the items themselves, while the
 * count is kept separately and is not recounted from the list, so callers use setSelectedCount to
 * reset it. Assigning items does not notify the adapter.
 */
package com.obvinix.videoconverter.downloaded.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.view.CheckableImageView
import unnamed.DateUtils
import unnamed.MediaItem

class VideoAdapter2 : RecyclerView.Adapter<VideoAdapter2.ViewHolder>() {
    var items: List<MediaItem> = emptyList()
    /**
     * Changes by exactly one on each toggle, starting from the last value given to
     * setSelectedCount.
     */
    private var selectedCount = 0
    var onSelectionChangedListener: ((count: Int) -> Unit)? = null
    var onPlayClickListener: ((item:MediaItem) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        Glide.with(holder.itemView.context).load(item.thumbnail).placeholder(R.mipmap.cover_placeholder_video).into(holder.thumbnailView)
        // The checkbox is restored from the item because holders are reused for other positions.
        holder.checkbox.isChecked = item.checked
        // Divides the duration by 1000 before formatting it as seconds, so 90000 becomes 90.
        holder.durationView.text = DateUtils.formatSeconds((item.duration/1000).toLong())
        holder.itemView.setOnClickListener { view->
            toggleSelection(holder, item, view)
        }
        holder.playIcon.setOnClickListener { view ->
            dispatchPlay(item, view)
        }
    }

    private fun dispatchPlay(item: MediaItem, view: View) {
        onPlayClickListener?.invoke(item)
    }

    /**
     * The item's flag copies the new checkbox state, and the count moves with it: with a count of
     * 2, checking an unchecked row gives 3 and notifies the listener with 3.
     */
    private fun toggleSelection(holder: ViewHolder, item: MediaItem, view: View) {
        holder.checkbox.isChecked = !holder.checkbox.isChecked
        item.checked = holder.checkbox.isChecked

        if (holder.checkbox.isChecked) {
            setSelectedCount(selectedCount + 1)
        } else {
            setSelectedCount(selectedCount - 1)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Both toggles and outside callers go through here, so the listener hears every change to the
     * count.
     */
    fun setSelectedCount(count: Int) {
        selectedCount = count
        onSelectionChangedListener?.invoke(count)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailView: ImageView = view.findViewById(R.id.thumbnail)
        val checkbox: CheckableImageView = view.findViewById(R.id.checkbox)
        val playIcon: ImageView = view.findViewById(R.id.play)
        val durationView: TextView = view.findViewById(R.id.duration)
        val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)

    }
}
