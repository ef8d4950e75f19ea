/*
 * Shows a checkable list of resources, each row with a title and a formatted duration, and every
 * row starts out checked. The checked states live in checkedFlags, parallel to items, while
 * selectedCount tracks how many are checked. Every count change goes through updateSelectedCount,
 * which forwards the new count to the listener set by setCountListener. Tapping a row flips its
 * flag, moves the count by one, rebinds the row and tells allCheckedListener whether any row is
 * still checked; selectAll sets every flag at once. getCheckedFlags returns the field itself, so
 * callers see later toggles.
 */
package com.obvinix.videoconverter.parse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.service.aidl.bean.ResourceBaseV2
import com.obvinix.videoconverter.R
import unnamed.DateUtils

class MediaAdapterPLV2(
    private val items: List<ResourceBaseV2>,
    private val allCheckedListener: ((Boolean) -> Unit)?
) : RecyclerView.Adapter<MediaAdapterPLV2.ViewHolder>() {

    /**
     * Holds one flag per item at the same index, filled in init, so its size always matches items.
     */
    private val checkedFlags = ArrayList<Boolean>(items.size)
    private var countListener: ((Int) -> Unit)? = null

    var selectedCount: Int = 0
        private set

    init {
        for (i in items.indices) {
            checkedFlags.add(true)
        }
        // Since itemCount is items.size, the count starts at full selection. countListener is
        // still null at this point, so no one is notified yet.
        updateSelectedCount(itemCount)

    }

    fun getCheckedFlags(): ArrayList<Boolean> {
        return checkedFlags
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parse_result_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = items[position]
        // A null duration counts as 0, and any non-positive duration leaves the text empty.
        val duration = v.duration?:0
        if (duration > 0) {
            holder.durationView.text = DateUtils.formatTimeOptionalHours(duration.toLong())
        } else {
            holder.durationView.text = ""
        }
        holder.titleView.text = v.title
        holder.checkBox.isChecked = checkedFlags[position]
        holder.itemView.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            checkedFlags[position] = !checkedFlags[position]
            // Adjusts the count from the flag's new value: with 5 of 5 checked, one tap makes the
            // flag false and the count 4.
            updateSelectedCount(if (checkedFlags[position]) selectedCount + 1 else selectedCount - 1)
            notifyItemChanged(position)
            allCheckedListener?.invoke(checkedFlags.any { it })
        }
        // Each bind also reports whether any flag is true, so the listener learns the starting
        // state as rows appear.
        allCheckedListener?.invoke(checkedFlags.any { it })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun selectAll(selected: Boolean) {
        for (i in checkedFlags.indices) {
            checkedFlags[i] = selected
        }
        if (selected) {
            updateSelectedCount(items.size)
        } else {
            updateSelectedCount(0)
        }
        // Rebinds every row so each checkbox picks up the new flag.
        notifyItemRangeChanged(0, itemCount, 0)
        countListener?.invoke(selectedCount)
    }

    fun setCountListener(listener: ((Int) -> Unit)?) {
        this.countListener = listener
    }

    /**
     * Sets the count without touching checkedFlags, so the count stays right only when callers
     * pass the number of true flags.
     */
    fun updateSelectedCount(count: Int) {
        selectedCount = count
        countListener?.invoke(selectedCount)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val titleView: TextView = view.findViewById(R.id.title)
        val durationView: TextView = view.findViewById(R.id.duration)

        init {
            checkBox.isClickable = false // 禁用CheckBox的点击事件，交由父View处理
        }
    }
}
