/*
 * Binds download records into rows that show a cover, title, size, duration, checkbox and share
 * icon, and supports a multi-select mode. setData diffs a new list on a background dispatcher,
 * then swaps it in and dispatches the updates on the main thread. Selection is stored on each
 * record's isSelected flag, alongside a running selectedCount. The count is reported through
 * onSelectionChangedListener after each change. Row taps and share taps are passed to listeners
 * set by the host.
 */
package com.obvinix.videoconverter.downloaded

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.downloaded.view.DiffTaskRecord
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DateUtils
import unnamed.DensityUtils
import unnamed.DownloadRecord
import unnamed.SizeFormatter
import unnamed.setThrottledClickListener

class RecordAdapter(viewLifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
    /**
     * Replaced only on the main thread inside setData, so getItemCount always matches the updates
     * dispatched to the RecyclerView.
     */
    private var records: List<DownloadRecord> = emptyList()
    private val lifecycleOwner: LifecycleOwner = viewLifecycleOwner
    private val requestOptions: RequestOptions =
        RequestOptions().transform(RoundedCorners(DensityUtils.dp2px(DownloaderApp.instance, 10f)))
    /**
     * Holds the pending diff; a newer setData cancels it so a stale diff cannot replace a fresher
     * list.
     */
    private var job: Job? = null
    private var selectionMode: Boolean = false

    var onItemClickListener: ((DownloadRecord) -> Unit)? = null
    var onShareClickListener: ((DownloadRecord) -> Unit)? = null
    var onSelectionChangedListener: ((Int) -> Unit)? = null

    /**
     * Changed by the checkbox listener (+1 or -1 per toggle) and set directly by selectAll and
     * setSelectionMode; setData does not recount it from the new list.
     */
    private var selectedCount = 0

    override fun getItemCount(): Int = records.size

    fun isSelectionMode(): Boolean = selectionMode

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = records[position]

        // With no path, the cover is a bundled placeholder: type 0 gets the audio image and any
        // other type gets the video image.
        if (record.path == null) {
            if (record.type == 0) {
                Glide.with(holder.itemView.context).load(R.mipmap.cover_placeholder_audio)
                    .apply(requestOptions).into(holder.getCover())
            } else
                Glide.with(holder.itemView.context).load(R.mipmap.cover_placeholder_video)
                    .apply(requestOptions).into(holder.getCover())
        } else {
            val path = record.path
            if (path != null) {
                // A path starting with "http" is loaded as a URL; any other path is loaded as a
                // local File, with the same type-based placeholder shown while it loads.
                if (path.startsWith("http")) {
                    if (record.type == 0) {
                        Glide.with(holder.itemView.context).load(path)
                            .placeholder(R.mipmap.cover_placeholder_audio)
                            .apply(requestOptions).into(holder.getCover())
                    } else
                        Glide.with(holder.itemView.context).load(path)
                            .placeholder(R.mipmap.cover_placeholder_video)
                            .apply(requestOptions).into(holder.getCover())
                } else {
                    val cover = holder.getCover()

                    val file = File(path)
                    if (record.type == 0) {
                        Glide.with(holder.itemView.context).load(file)
                            .placeholder(R.mipmap.cover_placeholder_audio).apply(requestOptions)
                            .into(cover)
                    } else
                        Glide.with(holder.itemView.context).load(file)
                            .placeholder(R.mipmap.cover_placeholder_video).apply(requestOptions)
                            .into(cover)
                }
            }
        }
        holder.getTitle().text = record.title
        holder.getSizeText().text = SizeFormatter.format(record.size)
        holder.getTimeText().text = DateUtils.formatSeconds(record.duration.toLong())

        holder.getCheckBox().visibility = if (selectionMode) View.VISIBLE else View.GONE
        // The old listener is detached before isChecked is set, so restoring a recycled row's
        // state does not fire it and throw selectedCount off.
        holder.getCheckBox().setOnCheckedChangeListener(null)
        holder.getCheckBox().isChecked = record.isSelected
        holder.getCheckBox().setOnCheckedChangeListener { buttonView, isChecked ->
            record.isSelected = isChecked
            if (isChecked) selectedCount++ else selectedCount--
            onSelectionChangedListener?.invoke(selectedCount)
        }
        // In selection mode a row tap only toggles the checkbox, which goes through the listener
        // above, so the count stays in step.
        holder.itemView.setOnClickListener {
            if (selectionMode) {
                holder.getCheckBox().isChecked = !holder.getCheckBox().isChecked
            } else {
                onItemClickListener?.invoke(record)
            }
        }

        holder.getShareIcon().setThrottledClickListener {
            onShareClickListener?.invoke(record)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_downloaded, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * Finds each child view once, when the row is created, so binding a recycled row does no
     * lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = itemView.findViewById(R.id.item_media_title)
        private val cover: ImageView = itemView.findViewById(R.id.cover)
        private val sizeText: TextView = itemView.findViewById(R.id.size_text)
        private val timeText: TextView = itemView.findViewById(R.id.time_text)
        private val checkBoxDownload: CheckBox = itemView.findViewById(R.id.checkbox_download)
        private val shareIcon: ImageView = itemView.findViewById(R.id.share_icon)

        fun getCheckBox(): CheckBox = checkBoxDownload

        fun getCover(): ImageView = cover

        fun getShareIcon(): ImageView = shareIcon

        fun getSizeText(): TextView = sizeText

        fun getTimeText(): TextView = timeText

        fun getTitle(): TextView = title
    }

    fun setData(newList: List<DownloadRecord>) {
        job?.cancel()
        // The diff of the current records against newList runs on Dispatchers.Default, with move
        // detection off, and is tied to the view lifecycle scope.
        job = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val diffResult = DiffUtil.calculateDiff(DiffTaskRecord(records, newList), false)
            // Swapping the list and dispatching the updates happen together on the main thread, so
            // the adapter never reports the new size before it is notified.
            withContext(Dispatchers.Main) {
                records = newList
                diffResult.dispatchUpdatesTo(this@RecordAdapter)
                onSelectionChangedListener?.invoke(selectedCount)
                job = null
            }
        }
    }

    /**
     * Does nothing outside selection mode. For example, selecting all of 5 records sets the count
     * to 5 and then reports 5.
     */
    fun selectAll(selectAll: Boolean) {
        if (!selectionMode) return
        records.forEach { it.isSelected = selectAll }
        selectedCount = if (selectAll) records.size else 0
        // The payload is passed, but onBindViewHolder with payloads is not overridden, so each
        // visible row is fully rebound.
        notifyItemRangeChanged(0, itemCount, 0)
        onSelectionChangedListener?.invoke(selectedCount)
    }

    /**
     * Leaving selection mode clears every record's flag. In both directions the count is reset to
     * 0 and reported, and rows are rebound so the checkboxes show or hide.
     */
    fun setSelectionMode(selected: Boolean) {
        if (!selected) {
            records.forEach { it.isSelected = false }
        }
        this.selectionMode = selected
        selectedCount = 0
        onSelectionChangedListener?.invoke(selectedCount)
        notifyItemRangeChanged(0, itemCount, 0)
    }
}
