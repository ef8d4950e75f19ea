/*
 * Shows a read-only list of videos with thumbnail and duration, and a play button on each row that
 * passes the MediaVideo to the click listener. setData cancels any pending update and computes a
 * diff between the shown list and the new one on a background dispatcher. Then, on the main
 * thread, it swaps items and dispatches the updates. Unlike the selectable list, it keeps no
 * checked state or count.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Callback1
import unnamed.DateUtils
import unnamed.MediaVideo

class VideoConversionAdapter(
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<VideoConversionAdapter.ViewHolder>() {

    private var items: List<MediaVideo> = emptyList()

    /**
     * Held so that the next setData can cancel a diff still in progress.
     */
    private var loadJob: Job? = null

    private var itemClickListener: Callback1<MediaVideo, Unit>? = null

    fun setOnItemClickListener(listener: Callback1<MediaVideo, Unit>?) {
        this.itemClickListener = listener
    }

    fun setData(newList: List<MediaVideo>) {
        loadJob?.cancel()
        // Diff is computed off the main thread, then applied on the main thread
        loadJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {

            // Computed against the old items before the swap. detectMoves is false, so a reordered
            // row appears as a remove plus an insert.
            val result = DiffUtil.calculateDiff(DiffMediaVideo(items, newList), false)

            withContext(Dispatchers.Main) {
                // Items are replaced only on the main thread, just before dispatching, so the
                // adapter's size matches the notifications it sends.
                this@VideoConversionAdapter.items = newList

                result.dispatchUpdatesTo(this@VideoConversionAdapter)
                loadJob = null
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val itemLayout: ConstraintLayout = view.findViewById(R.id.item_layout)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
        val playButton: ImageView = view.findViewById(R.id.play)
        val duration: TextView = view.findViewById(R.id.duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoConversionAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_video_conversion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        Glide.with(holder.itemView.context)
            .load(item.uri)
            .placeholder(R.mipmap.cover_placeholder_video)
            .into(holder.thumbnail)

        // Integer division truncates before the toLong conversion, so 90500 becomes 90.
        holder.duration.text = DateUtils.formatDurationPadded((item.duration / 1000).toLong())

        holder.playButton.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    override fun getItemCount() = items.size
}
