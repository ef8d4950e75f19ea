/*
 * Shows download tasks as rows with a cover, title, size and progress bar, plus an optional
 * checkbox selection mode. The caller must assign items before the RecyclerView asks for the
 * count. onBindViewHolder loads each task's cover through Glide with a rounded placeholder chosen
 * by media type, swaps the progress drawable for failed tasks, and wires the checkbox and the row
 * click. Checkbox changes are written back to the task and adjust selectedCount, which is reported
 * through onSelectionChanged. In selection mode a row tap toggles the checkbox; otherwise it goes
 * to onItemClick.
 */
package com.obvinix.videoconverter.downloading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvinix.videoconverter.R

import java.util.ArrayList

import unnamed.DisplayUtils
import unnamed.DownloadState
import unnamed.DownloadTask
import unnamed.MediaTypeUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundCornerTransform

class DownloadingAdapter : RecyclerView.Adapter<DownloadingAdapter.ViewHolder>() {

    /**
     * When true, bind shows the checkboxes and row taps toggle selection; a change only affects
     * rows bound after it.
     */
    var selectionMode = false

    var onItemClick: ((DownloadTask) -> Unit)? = null
    var onSelectionChanged: ((Int) -> Unit)? = null

    /**
     * Changed only by the checkbox listener, by plus or minus one, and never recomputed from
     * items, so whoever clears the tasks' checked flags must also reset it.
     */
    var selectedCount = 0
    /**
     * Accessing this before it is assigned, including through getItemCount, throws because it is
     * lateinit.
     */
    lateinit var items: ArrayList<DownloadTask>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_downloading, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = items[position]

        // 媒体类型为 2 时使用音频占位图，其余使用视频占位图
        val placeholder = if (MediaTypeUtils.getMediaType(task.getFormat()) != 2) {
            RequestOptions().transform(
                RoundCornerTransform(DisplayUtils.dp2px(holder.itemView.context, 10f))
            ).placeholder(R.mipmap.cover_placeholder_video)
        } else {
            RequestOptions().transform(
                RoundCornerTransform(DisplayUtils.dp2px(holder.itemView.context, 10f))
            ).placeholder(R.mipmap.cover_placeholder_audio)
        }
        // Loading into the same ImageView replaces any earlier request, so a recycled row never
        // ends up showing the previous task's cover.
        Glide.with(holder.itemView.context)
            .load(task.getCover())
            .apply(placeholder)
            .into(holder.cover)
        holder.titleText.text = task.getTitle()
        holder.sizeText.text = task.getSizeText()
        holder.progressBar.progress = task.getProgress()
        // The drawable is set in both branches because rows are recycled; otherwise a failed row's
        // drawable would carry over to a healthy task.
        if (task.getState() == DownloadState.Failed){
            holder.progressBar.progressDrawable = holder.progressBar.context.resources.getDrawable(R.drawable.customize_progress_bar_fail)
        }else{
            holder.progressBar.progressDrawable = holder.progressBar.context.resources.getDrawable(R.drawable.customize_progress_bar)
        }

        holder.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // The old listener is cleared first so that restoring this task's checked state does not
        // fire the previous task's listener and change selectedCount.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = task.isChecked()
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            task.setChecked(isChecked)
            // For example, with two rows checked the count is 2; unchecking one makes it 1, and
            // the callback receives 1.
            selectedCount += if (isChecked) 1 else -1
            onSelectionChanged?.invoke(selectedCount)
        }

        holder.itemView.setOnClickListener {
            // Setting isChecked here runs the listener above, so a row tap updates the task, the
            // count and the callback just as a checkbox tap does.
            if (selectionMode) {
                // 在选择模式下，点击 item 切换选择状态
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                // 非选择模式下，处理单击事件
                onItemClick?.invoke(task)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Looks up the row's views once per inflated layout, so rebinding does not search the
     * hierarchy again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.cover)
        val titleText: TextView = view.findViewById(R.id.item_media_title)
        val sizeText: TextView = view.findViewById(R.id.size_text)
        val progressBar: ProgressBar = view.findViewById(R.id.download_progress)
        val checkBox: CheckBox = view.findViewById(R.id.checkbox_download)
    }
}
