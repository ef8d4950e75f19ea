/*
 * Shows a list of argument strings, each row with a checkbox whose enabled state a tap flips. Each
 * row's flipped state is kept in toggledPositions, keyed by position. This lets onBindViewHolder
 * rebuild the state when a recycled holder is bound to a different row. items must be assigned
 * before the list is first laid out.
 */
package com.obvinix.videoconverter.convert.video.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import android.view.View

class ArgumentAdapter : RecyclerView.Adapter<ArgumentAdapter.ViewHolder>() {

    /**
     * 常用命令数组
     */
    lateinit var items: List<String>

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 命令勾选框
         */
        val checkbox: ImageView = view.findViewById(R.id.checkbox)

        /**
         * 命令文本
         */
        val argumentText: TextView = view.findViewById(R.id.argument_text)

        /**
         * 勾选框的初始状态
         */
        val checkboxEnabledByDefault: Boolean = checkbox.isEnabled
    }

    /**
     * 已切换勾选状态的行
     */
    private val toggledPositions = mutableSetOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArgumentAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_convert_argument, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val argument = items[position]

        // The shown state is the layout default xor membership in the set. With a default of true,
        // a toggled row shows false and the others show true, so a reused holder never carries
        // another row's state.
        holder.checkbox.isEnabled = holder.checkboxEnabledByDefault xor (position in toggledPositions)

        // A tap flips the checkbox's enabled state for this row; items is never changed by it.
        holder.itemView.setOnClickListener {
            // add returns false when the position is already present, and then the position is
            // removed instead, so each tap flips membership.
            if (!toggledPositions.add(position)) toggledPositions.remove(position)
            holder.checkbox.isEnabled = !holder.checkbox.isEnabled
        }

        holder.argumentText.text = argument
    }

    override fun getItemCount() = items.size
}
