/*
 * Shows download tasks in a RecyclerView and supports a multi-select mode over them. submitList
 * diffs the new list against the held items with DiffTaskV2, replaces the items and recounts
 * selected tasks. selectAll, setSelectionMode and checkbox toggles keep selectedCount in step and
 * report it through the selection listener. Each bound row shows a cover chosen by media type and
 * path, a state label, progress, and a failure-styled bar for state 700. refreshAll and updateItem
 * pass payload 0, but onBindViewHolder is not overridden for payloads, so the affected rows are
 * fully rebound.
 */
package com.obvinix.videoconverter.downloading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.downloading.view.DiffTaskV2
import java.io.File
import unnamed.DateUtils
import unnamed.DensityUtils
import com.obvinix.videoconverter.downloading.DownloadTask
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class DownloadingAdapterV2(viewLifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<DownloadingAdapterV2.ViewHolder>() {

    private val lifecycleOwner: LifecycleOwner = viewLifecycleOwner
    /**
     * Count of tasks marked selected: submitList rebuilds it from the items, selectAll and
     * setSelectionMode set it outright, and each checkbox toggle moves it by one.
     */
    private var selectedCount = 0
    private var selectionMode = false
    private val items = ArrayList<DownloadTask>()
    /**
     * One shared Glide option set that rounds cover corners by 10dp, converted to pixels through
     * the application instance.
     */
    private val requestOptions: RequestOptions =
        RequestOptions().transform(RoundedCorners(DensityUtils.dp2px(DownloaderApp.instance, 10f)))
    private var onItemClickListener: ((DownloadTask) -> Unit)? = null
    private var onSelectionChangedListener: ((Int) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.cover)
        val titleView: TextView = view.findViewById(R.id.item_media_title)
        val sizeView: TextView = view.findViewById(R.id.size_text)
        val progressBar: ProgressBar = view.findViewById(R.id.download_progress)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox_download)
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    /**
     * State 100 or 200 shows waiting, and 300 or 400 shows analyzing. 500 appends the formatted
     * remainingSeconds, 511 shows completing, 601 shows paused and 700 shows failure. Any other
     * state yields the literal text null.
     */
    fun getStateText(context: Context, downloadTask: DownloadTask): String {
        return when (downloadTask.state()) {
            100 -> context.getString(R.string.waiting)
            200 -> context.getString(R.string.waiting)
            300 -> context.getString(R.string.state_analyzing)
            400 -> context.getString(R.string.state_analyzing)
            500 -> context.getString(R.string.state_remaining) + ": " +
                DateUtils.formatSeconds(downloadTask.remainingSeconds())
            511 -> context.getString(R.string.state_completing)
            601 -> context.getString(R.string.pause)
            700 -> context.getString(R.string.state_failure)
            else -> "null"
        }
    }

    fun refreshAll() {
        notifyItemRangeChanged(0, itemCount, 0)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val downloadTask = items[position]
        // Media type 0 is audio, anything else is video
        if (downloadTask.coverPath() == null) {
            if (downloadTask.mediaType() == 0) {
                Glide.with(holder.itemView.context).load(R.mipmap.cover_placeholder_audio)
                    .apply(requestOptions).into(holder.cover)
            } else {
                Glide.with(holder.itemView.context).load(R.mipmap.cover_placeholder_video)
                    .apply(requestOptions).into(holder.cover)
            }
        } else {
            // A path starting with http is loaded as a URL, and anything else as a local file;
            // both paths use the media-type placeholder while loading.
            val coverPath = downloadTask.coverPath()
            if (coverPath != null) {
                if (!coverPath.startsWith("http")) {
                    if (downloadTask.mediaType() == 0) {
                        Glide.with(holder.itemView.context).load(File(coverPath))
                            .placeholder(R.mipmap.cover_placeholder_audio)
                            .apply(requestOptions).into(holder.cover)
                    } else {
                        Glide.with(holder.itemView.context).load(File(coverPath))
                            .placeholder(R.mipmap.cover_placeholder_video)
                            .apply(requestOptions).into(holder.cover)
                    }
                } else if (downloadTask.mediaType() == 0) {
                    Glide.with(holder.itemView.context).load(coverPath)
                        .placeholder(R.mipmap.cover_placeholder_audio)
                        .apply(requestOptions).into(holder.cover)
                } else {
                    Glide.with(holder.itemView.context).load(coverPath)
                        .placeholder(R.mipmap.cover_placeholder_video)
                        .apply(requestOptions).into(holder.cover)
                }
            }
        }
        holder.titleView.text = downloadTask.title()
        val sizeView = holder.sizeView
        val context = holder.itemView.context
        sizeView.text = getStateText(context, downloadTask)
        holder.progressBar.progress = downloadTask.progress()
        // The else branch restores the normal drawable, because a recycled holder may still carry
        // the failure drawable from state 700.
        if (downloadTask.state() == 700) {
            holder.progressBar.progressDrawable =
                holder.progressBar.context.resources.getDrawable(R.drawable.customize_progress_bar_fail)
        } else {
            holder.progressBar.progressDrawable =
                holder.progressBar.context.resources.getDrawable(R.drawable.customize_progress_bar)
        }
        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // The listener is cleared first, so restoring a recycled row's checked state does not fire
        // the previous task's listener and skew selectedCount.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = downloadTask.isSelected()
        // A toggle changes the count by one: with 3 selected, unchecking one reports 2.
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            downloadTask.setSelected(checked)
            selectedCount += if (checked) 1 else -1
            onSelectionChangedListener?.invoke(selectedCount)
        }
        // In selection mode a tap flips the checkbox, which updates the task and count through the
        // listener above; otherwise the task goes to the click listener.
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                onItemClickListener?.invoke(downloadTask)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_downloading, parent, false)
        return ViewHolder(view)
    }

    fun submitList(list: List<DownloadTask>) {
        // The diff is computed while items still hold the old list, and it is dispatched only
        // after the swap, so rebinding reads the new contents.
        val calculateDiff = DiffUtil.calculateDiff(DiffTaskV2(items, list))
        items.clear()
        items.addAll(list)
        calculateDiff.dispatchUpdatesTo(this)
        // Selection flags live on the tasks themselves, so the count is rebuilt from the new list:
        // 5 tasks with 2 flagged reports 2.
        var i = 0
        for (downloadTask in items) {
            if (downloadTask.isSelected()) {
                i++
            }
        }
        selectedCount = i
        onSelectionChangedListener?.invoke(i)
    }

    /**
     * Ignored outside selection mode. With 4 items, selecting sets the count to 4 and clearing
     * sets it to 0; all rows then rebind.
     */
    fun selectAll(selected: Boolean) {
        if (!selectionMode) {
            return
        }
        for (downloadTask in items) {
            downloadTask.setSelected(selected)
        }
        selectedCount = if (selected) items.size else 0
        notifyItemRangeChanged(0, itemCount, 0)
        onSelectionChangedListener?.invoke(selectedCount)
    }

    fun setOnItemClickListener(listener: ((DownloadTask) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnSelectionChangedListener(listener: ((Int) -> Unit)?) {
        onSelectionChangedListener = listener
    }

    /**
     * Only disabling clears the task flags. In both cases the count resets to 0 and is reported,
     * and every row rebinds to show or hide its checkbox.
     */
    fun setSelectionMode(enabled: Boolean) {
        if (!enabled) {
            for (downloadTask in items) {
                downloadTask.setSelected(false)
            }
        }
        selectionMode = enabled
        selectedCount = 0
        onSelectionChangedListener?.invoke(0)
        notifyItemRangeChanged(0, itemCount, 0)
    }

    /**
     * Searches linearly for the first task with this id and rebinds only that row; nothing is
     * notified when no id matches.
     */
    fun updateItem(id: Int) {
        val size = items.size
        for (i in 0 until size) {
            if (items[i].id() == id) {
                notifyItemChanged(i, 0)
                break
            }
        }
    }
}
