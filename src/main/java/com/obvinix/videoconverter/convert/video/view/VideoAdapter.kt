/*
 * Shows selectable videos with thumbnails and durations and keeps a running count of checked
 * items, which it reports to a listener. setData replaces the list asynchronously: it recounts
 * checked records and computes a diff on a background dispatcher. Then, on the main thread, it
 * publishes the count, swaps items and dispatches the updates. Row taps toggle the MediaVideo's
 * isChecked directly and move the count by one, while the play button passes the item to the click
 * listener.
 */
package com.obvinix.videoconverter.convert.video.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.view.CheckableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Callback1
import unnamed.DateUtils
import unnamed.MediaVideo

class VideoAdapter(
    private val lifecycleOwner: LifecycleOwner,
    selectedCount: Int
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    private var items: List<MediaVideo> = emptyList()

    /**
     * Starts from the constructor value, and each setData and each row tap then overwrite it.
     */
    private var selectedCount: Int = selectedCount

    /**
     * Holds the pending setData coroutine, which the next setData cancels so that a superseded
     * list's diff is dropped.
     */
    private var loadJob: Job? = null

    private var itemClickListener: Callback1<MediaVideo, Unit>? = null

    private var selectionListener: Callback1<Int, Unit>? = null

    fun setOnItemClickListener(listener: Callback1<MediaVideo, Unit>?) {
        this.itemClickListener = listener
    }

    fun setOnSelectionChangedListener(listener: Callback1<Int, Unit>?) {
        this.selectionListener = listener
    }

    /**
     * Row taps and setData both go through here, so the listener hears every change, including the
     * full recount.
     */
    fun setSelectedCount(count: Int) {
        selectedCount = count
        selectionListener?.invoke(count)
    }

    fun setData(newList: List<MediaVideo>) {
        loadJob?.cancel()
        // Diff is computed off the main thread, then applied on the main thread
        loadJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // This local shadows the property. It counts checked records in the new list, so three
            // checked out of ten gives 3.
            var selectedCount = 0
            newList.forEach { record ->
                if (record.isChecked) {
                    selectedCount++
                }
            }

            // The diff compares the items still shown with newList, by id and without move
            // detection. This is why items is swapped only afterwards, on the main thread.
            val result = DiffUtil.calculateDiff(DiffMediaVideo(items, newList), false)

            withContext(Dispatchers.Main) {
                setSelectedCount(selectedCount)
                this@VideoAdapter.items = newList

                result.dispatchUpdatesTo(this@VideoAdapter)
                loadJob = null
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val checkbox: CheckableImageView = view.findViewById(R.id.checkbox)
        val playButton: ImageView = view.findViewById(R.id.play)
        val durationView: TextView = view.findViewById(R.id.duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        Glide.with(holder.itemView.context)
            .load(item.uri)
            .placeholder(R.mipmap.cover_placeholder_video)
            .into(holder.thumbnail)

        holder.checkbox.isChecked = item.isChecked

        // The duration is divided by 1000 before formatting, and the remainder is dropped, so
        // 65000 becomes 65.
        holder.durationView.text = DateUtils.formatDurationPadded(item.duration / 1000L)

        holder.itemView.setOnClickListener {
            holder.checkbox.isChecked = !holder.checkbox.isChecked
            // Writes into the MediaVideo itself, so the state survives rebinding, because binding
            // reads isChecked back.
            item.isChecked = holder.checkbox.isChecked

            if (holder.checkbox.isChecked) {
                // The count is adjusted by one instead of recounted, so it stays correct only
                // while taps are the sole way isChecked changes between setData calls.
                setSelectedCount(selectedCount + 1)
            } else {
                setSelectedCount(selectedCount - 1)
            }
        }

        holder.playButton.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    override fun getItemCount() = items.size
}
