/*
 * Shows a list of Resource entries as checkable rows and keeps a single-choice selection. flags
 * holds one checked state per row, and selectedPosition holds the row chosen last. A row tap
 * toggles that row and unchecks the previously selected row. It then calls changeCallback, which
 * the fragment uses to clear the other list, and selectionCallback with whether any row is
 * checked. selectPosition and clearSelection change the same state from outside and redraw the
 * affected row.
 */
package com.obvinix.videoconverter.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.bean.Resource
import unnamed.SizeFormatter as FileSizeFormatter

class MediaAdapter(
    private val resources: List<Resource>,
    private val selectionCallback: ((Boolean) -> Unit)?,
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    /**
     * One entry per resource, all false at start, indexed by adapter position.
     */
    val flags = ArrayList<Boolean>(resources.size).apply {
        repeat(resources.size) {
            add(false)
        }
    }

    /**
     * Null until a row is chosen; clearSelection unchecks that row but leaves this value set.
     */
    var selectedPosition: Int? = null

    private var changeCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_parse_result, parent, false)
            .run {
                ViewHolder(this)
            }
    }

    override fun getItemCount() = resources.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resource = resources[position]
        // Type 0 shows bitrate (128 gives "128kbps") and other types show resolution (720 gives
        // "720P"). The text is left empty when the value is missing.
        holder.qualityView.text = ""
        if (resource.type == 0) {
            if (resource.bitrate != null) {
                holder.qualityView.text = "${resource.bitrate.toInt()}kbps"
            }
        } else {
            if (resource.resolution != null) {
                holder.qualityView.text = "${resource.resolution}P"
            }
        }
        // The checked state is read from flags rather than from the recycled view, so a rebind
        // after notifyItemChanged shows the current selection.
        holder.checkBox.isChecked = flags[holder.absoluteAdapterPosition]
        holder.typeView.text = resource.name
        if (resource.size != null) {
            holder.sizeView.text = FileSizeFormatter.format(resource.size.toLong())
        } else {
            holder.sizeView.text = holder.sizeView.context.getString(R.string.unknown)
        }
        holder.itemView.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            try {
                // Example: with row 0 selected, a tap on row 2 sets flag 2, clears and redraws row
                // 0, and sets selectedPosition to 2. A second tap on row 2 only toggles it off.
                flags[holder.absoluteAdapterPosition] = !flags[holder.absoluteAdapterPosition]
                if (selectedPosition == null || selectedPosition != holder.absoluteAdapterPosition) {
                    selectedPosition?.let {
                        flags[it] = false
                        notifyItemChanged(it)
                    }
                    selectedPosition = holder.absoluteAdapterPosition
                }
                changeCallback?.invoke()
                selectionCallback?.invoke(flags.any { it })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reports the any-checked state on every bind, so the listener hears about a preselected
        // row once it is drawn.
        selectionCallback?.invoke(flags.any { it })
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val typeView: TextView = view.findViewById(R.id.media_type)
        val qualityView: TextView = view.findViewById(R.id.media_quality)
        val sizeView: TextView = view.findViewById(R.id.media_size)

        init {
            // Taps go to the row view, whose listener toggles the box itself.
            checkBox.isClickable = false
        }
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        flags[position] = true
        notifyItemChanged(position)
    }

    fun clearSelection() {
        selectedPosition?.run {
            flags[this] = false
            notifyItemChanged(this)
        }
    }

    fun setChangeCallback(block: () -> Unit) {
        changeCallback = block
    }
}
