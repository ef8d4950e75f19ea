/*
 * Displays a fixed array of strings as a numbered list, one TextView per row. The array is given
 * at construction and never replaced, so the item count stays constant.
 */
package com.obvinix.videoconverter.convert.video.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R

class SimpleTextViewAdapter(private val lines: Array<String>) : RecyclerView.Adapter<SimpleTextViewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 文本
         */
        val text: TextView = view.findViewById(R.id.text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleTextViewAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_simple_textview, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbering is 1-based, so position 0 holding "abc" shows "1.abc".
        holder.text.text = "${position.plus(1)}.${lines[position]}"
    }

    override fun getItemCount() = lines.size
}
