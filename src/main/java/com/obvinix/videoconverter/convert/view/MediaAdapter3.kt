/*
 * Shows ConvertRecord items in a RecyclerView. Each row has a thumbnail, a name, a duration, and
 * either a share icon or a checkbox. In selection mode a row tap toggles its checkbox; otherwise
 * the tap calls onItemClick, and the share icon calls onShareClick. Each record stores its own
 * checked state, while selectedCount holds the total and reports changes through
 * onSelectionCountChanged. setData diffs each new list in a coroutine on the owner's lifecycle
 * scope and applies it on the main thread.
 */
package com.obvinix.videoconverter.convert.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoconverter.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ConvertRecord
import unnamed.DateUtils
import unnamed.name
import unnamed.uri
import unnamed.setThrottledClickListener

class MediaAdapter3(private val viewLifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<MediaAdapter3.ViewHolder>() {
    private var items = emptyList<ConvertRecord>()
    private var job: Job? = null

    var onItemClick: ((ConvertRecord) -> Unit)? = null
    var onShareClick: ((ConvertRecord) -> Unit)? = null
    var onSelectionCountChanged: ((Int) -> Unit)? = null

    /**
     * Each assignment invokes onSelectionCountChanged. Several callers invoke it again right
     * after, so listeners may see the same count twice.
     */
    var selectedCount = 0
        set(value) {
            field = value
            onSelectionCountChanged?.invoke(value)
        }
    var isSelectionMode: Boolean = false
        set(mode) {
            // Leaving selection mode unchecks every record. Both entering and leaving reset the
            // count to 0 and rebind every row with payload 0, so checkbox and share icon
            // visibility follow the mode.
            if (!mode) items.forEach { it.isChecked = false }
            field = mode
            selectedCount = 0
            onSelectionCountChanged?.invoke(selectedCount)
            notifyItemRangeChanged(0, itemCount, 0)
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val m = items[position]
        holder.title.text = m.name

        Glide.with(holder.itemView)
            .load(m.uri)
            .placeholder(R.mipmap.cover_placeholder_video)
            .into(holder.thumbnail)

        // duration is divided by 1000 before formatting; for example, 65000 becomes 65.
        holder.duration.text = DateUtils.formatSeconds((m.duration/1000).toLong())
        if (isSelectionMode) {
            holder.checkbox.visibility = View.VISIBLE
            holder.shareIcon.visibility = View.GONE
        } else {
            holder.checkbox.visibility = View.GONE
            holder.shareIcon.visibility = View.VISIBLE
            holder.shareIcon.setThrottledClickListener {
                onShareClick?.invoke(m)
            }
        }

        // The old listener is removed before isChecked is set, so binding a recycled holder does
        // not change the count or the previous record.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = m.isChecked
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            m.isChecked = isChecked
            // Each toggle moves the count by one. The count matches the checked records only
            // because selectAll and isSelectionMode set it directly.
            if (isChecked) selectedCount++ else selectedCount--
            onSelectionCountChanged?.invoke(selectedCount)
        }

        holder.itemView.setThrottledClickListener(200L) {
            if (isSelectionMode) {
                // Toggling the checkbox goes through the listener above, which updates both the
                // record and the count.
                holder.checkbox.isChecked = !holder.checkbox.isChecked
            } else {
                onItemClick?.invoke(m)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_3, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val duration: TextView = view.findViewById(R.id.duration)
        val shareIcon: ImageView = view.findViewById(R.id.share_icon)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
    }

    fun setData(newList: List<ConvertRecord>) {
        // Cancelling the pending job means only the latest list is applied when setData is called
        // in quick succession.
        job?.cancel()
        // The diff is computed off the main thread and applied on it.
        job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Diffs against items as they are when the coroutine runs, with move detection
            // enabled.
            val diff = DiffUtil.calculateDiff(DiffConvertRecord(items, newList), true)
            withContext(Dispatchers.Main) {
                // items is replaced on the main thread just before dispatch, so the adapter size
                // matches the updates being dispatched.
                items = newList
                diff.dispatchUpdatesTo(this@MediaAdapter3)
                onSelectionCountChanged?.invoke(selectedCount)
                job = null
            }
        }
    }

    fun selectAll(select: Boolean) {
        if (!isSelectionMode) return
        items.forEach { it.isChecked = select }
        // With 5 items, select true sets the count to 5 and false sets it to 0. Outside selection
        // mode the early return leaves everything unchanged.
        if (select) selectedCount = items.size else selectedCount = 0
        notifyItemRangeChanged(0, itemCount, 0)
        onSelectionCountChanged?.invoke(selectedCount)
    }
}
