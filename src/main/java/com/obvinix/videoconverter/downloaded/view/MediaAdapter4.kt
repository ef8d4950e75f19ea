/*
 * Shows download records as rows with title, thumbnail, duration and a share icon, and passes row
 * and share taps to callbacks the caller sets. A new list arrives either through setData, which
 * computes a diff on a background dispatcher in the owner's lifecycle scope and applies it on the
 * main thread, or through replaceItems, which swaps it in at once. Both cancel and clear the
 * shared job field, so only the newest request changes the list.
 */
package com.obvinix.videoconverter.downloaded.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import unnamed.DateUtils
import unnamed.DownloadRecord as MediaItem
import unnamed.setThrottledClickListener

class MediaAdapter4(private val viewLifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<MediaAdapter4.ViewHolder>() {

    private var items: List<MediaItem> = emptyList()
    /**
     * Holds the diff launched by setData until it is applied; null when none is pending.
     */
    private var job: Job? = null
    var onItemClickListener: ((MediaItem) -> Unit)? = null
    var onShareClickListener: ((MediaItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_4, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        // Type 1 gets the video placeholder; any other value gets the audio one.
        when (item.type) {
            1 -> Glide.with(holder.itemView).load(item.thumbnail).placeholder(R.mipmap.cover_placeholder_video).into(holder.thumbnailView)
            else -> Glide.with(holder.itemView).load(item.thumbnail).placeholder(R.mipmap.cover_placeholder_audio).into(holder.thumbnailView)
        }
        holder.durationView.text = DateUtils.formatSeconds(item.duration.toLong())
        holder.shareIconView.visibility = View.VISIBLE
        // Listeners are set again on every bind and capture that bind's item, so a recycled holder
        // reports the record it now shows.
        holder.shareIconView.setThrottledClickListener {
            onShareClickListener?.invoke(item)
        }
        holder.itemView.setThrottledClickListener(200) {
            onItemClickListener?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setData(newList: List<MediaItem>) {
        // Cancelling the earlier diff stops it from being applied after this one, since that diff
        // was computed against an older list.
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // The diff compares the list held at launch with newList; the true argument asks
            // DiffUtil to detect moved rows.
            val diff = DiffTaskRecord(items, newList)
            val diffResult = DiffUtil.calculateDiff(diff, true)
            withContext(Dispatchers.Main) {
                // items must change before dispatch so that the size and rows RecyclerView reads
                // match the diff's new list.
                items = newList
                diffResult.dispatchUpdatesTo(this@MediaAdapter4)
                // Clearing the field here marks that no diff is pending once this one has been
                // applied.
                job = null
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(newList: List<MediaItem>) {
        // This cancels a running setData job, so its diff is never applied over this list.
        job?.cancel()
        job = null
        // The list is swapped at once and every row is rebound, with no diff.
        items = newList
        notifyDataSetChanged()
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
        val thumbnailView: ImageView = view.findViewById(R.id.thumbnail)
        val durationView: TextView = view.findViewById(R.id.duration)
        val shareIconView: ImageView = view.findViewById(R.id.share_icon)
    }
}
