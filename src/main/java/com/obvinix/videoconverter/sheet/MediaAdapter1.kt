/*
 * RecyclerView adapter that lists Entry items as rows, each with a checkbox, a title and an
 * optional duration. items and checkedFlags are parallel lists indexed by position, and both must
 * be set before the adapter is attached. selectionListener receives true whenever at least one
 * flag is set.
 */
package com.obvinix.videoconverter.sheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.sheet.bean.Entry
import unnamed.DateUtils

class MediaAdapter1: RecyclerView.Adapter<MediaAdapter1.ViewHolder>() {

    lateinit var items: List<Entry>
    lateinit var checkedFlags: ArrayList<Boolean>
    var selectionListener: ((Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_parse_result_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = items[position]
        // When there is no duration the text is cleared. Otherwise a recycled row could still show
        // the duration of an earlier item.
        item.getDuration()?.let {
            holder.duration.text = DateUtils.formatTimeOptionalHours(it.toFloat().toLong())
        } ?: run { holder.duration.text = "" }

        holder.title.text = item.getTitle()

        holder.checkBox.setChecked(checkedFlags[position])

        holder.itemView.setOnClickListener {
            // The flag is what counts: notifyItemChanged rebinds the row and sets the checkbox
            // from checkedFlags again.
            holder.checkBox.setChecked(!holder.checkBox.isChecked)
            checkedFlags[position] = !checkedFlags[position]
            notifyItemChanged(position)
            selectionListener?.invoke(checkedFlags.any { it })
        }

        // The listener also fires on every bind, so the caller learns the current selection state
        // as soon as rows appear.
        selectionListener?.invoke(checkedFlags.any { it })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val title: TextView = view.findViewById(R.id.title)
        val duration: TextView = view.findViewById(R.id.duration)

        init {
            // A non-clickable checkbox lets taps reach the row's click listener, which is the only
            // place that toggles the flag.
            checkBox.isClickable = false
        }
    }
}
