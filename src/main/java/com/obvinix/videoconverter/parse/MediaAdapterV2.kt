/*
 * Shows a list of media formats, each row with a label, a quality and a size, and lets a tap pick
 * a single row, much like a radio group. checkedFlags holds one flag per item and selectedPosition
 * holds the chosen index; all rows start unchecked. A tap marks the tapped row, then clears and
 * rebinds the row chosen before it. It then calls selectionCallback and tells allCheckedListener
 * whether any row is checked. selectItem and clearSelection change the choice from outside, so a
 * caller can preselect a row after attaching the adapter.
 */
package com.obvinix.videoconverter.parse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import unnamed.ResourceFormat as MediaItem
import unnamed.SizeFormatter

class MediaAdapterV2(
    private val items: List<MediaItem>,
    private val allCheckedListener: ((Boolean) -> Unit)?
) : RecyclerView.Adapter<MediaAdapterV2.ViewHolder>() {

    private val checkedFlags = ArrayList<Boolean>(items.size)

    init {
        for (i in items.indices) {
            checkedFlags.add(false)
        }

    }

    /**
     * Stays null until a tap or selectItem picks a row.
     */
    var selectedPosition: Int? = null
        private set

    /**
     * Only clears the flag and rebinds the row; selectedPosition keeps its value, so a later tap
     * on that same row skips the clearing branch.
     */
    fun clearSelection() {
        selectedPosition?.let {
            checkedFlags[it] = false
            notifyItemChanged(it)
        }
    }

    fun getCheckedFlags(): ArrayList<Boolean> {
        return checkedFlags
    }

    private var selectionCallback: (() -> Unit)? = null

    fun setSelectionCallback(callback: () -> Unit) {
        selectionCallback = callback
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_parse_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        // Kind 0 shows quality as a bitrate in kbps, and any other kind as a height in P. A null
        // or zero quality leaves the text empty.
        holder.qualityView.text = ""
        if(bean.kind == 0) {
            if(bean.quality != null && bean.quality != 0){
                holder.qualityView.text = "${bean.quality}kbps"
            }
        }else{
            if (bean.quality != null && bean.quality != 0) {
                holder.qualityView.text = "${bean.quality}P"
            }
        }
        // Reads the holder's current adapter position, not the position passed to this bind.
        holder.checkBox.isChecked = checkedFlags[holder.absoluteAdapterPosition]
        holder.typeView.text = bean.label
        // A null or 0.0 size shows the unknown string. Otherwise the size is cut to a Long before
        // formatting, so 1536.7 becomes 1536.
        if (bean.size == null || bean.size == 0.0) {
            holder.sizeView.text = holder.sizeView.context.getString(R.string.unknown)
        } else {
            holder.sizeView.text = SizeFormatter.format(bean.size!!.toLong())
        }
        holder.itemView.setOnClickListener {
            // A tap never unchecks. Tapping the chosen row again keeps it checked and still fires
            // both callbacks.
            holder.checkBox.isChecked = true
            try {
                checkedFlags[holder.absoluteAdapterPosition] = true
                // With row 2 chosen, a tap on row 5 sets flag 2 to false, rebinds row 2 and makes
                // selectedPosition 5.
                if (selectedPosition == null || selectedPosition != holder.absoluteAdapterPosition) {
                    selectedPosition?.let {
                        checkedFlags[it] = false
                        notifyItemChanged(it)
                    }
                    selectedPosition = holder.absoluteAdapterPosition
                }
                selectionCallback?.invoke()
                allCheckedListener?.invoke(checkedFlags.any { it })
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Reports on every bind, so a row bound after selectItem tells the listener a row is
        // checked.
        allCheckedListener?.invoke(checkedFlags.any { it })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Does not clear the flag of an earlier chosen row, and the position must lie inside items or
     * the list throws.
     */
    fun selectItem(position: Int) {
        selectedPosition = position
        checkedFlags[position] = true
        notifyItemChanged(position)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkbox)
        val typeView: TextView = view.findViewById(R.id.media_type)
        val qualityView: TextView = view.findViewById(R.id.media_quality)
        val sizeView: TextView = view.findViewById(R.id.media_size)

        init {
            checkBox.isClickable = false // 禁用CheckBox的点击事件，交由父View处理
        }
    }
}
