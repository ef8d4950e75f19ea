package com.obvinix.videoconverter.downloading

/**
 * A row of the downloading list (UI process): id is the service's task id, recordId the TaskRecord
 * row. States: 100/200 waiting, 300/400 analysing, 500 downloading, 511 converting, 601 paused,
 * 700 failed.
 */
class DownloadTask(
    val id: Int,
    val recordId: Int,
    var thumbnail: String?,
    val title: String,
    var state: Int = 100,
    val type: Int = 1,
) {
    var progress = 0

    var timeRemaining = 0

    @JvmField
    var isSelected = false

    val isPaused: Boolean get() = state == 601

    fun isRunning(): Boolean = state != 601 && state != 700

    fun id(): Int = id

    fun state(): Int = state

    fun progress(): Int = progress

    fun remainingSeconds(): Long = timeRemaining.toLong()

    fun title(): String = title

    fun coverPath(): String? = thumbnail

    fun mediaType(): Int = type

    fun isSelected(): Boolean = isSelected

    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun toString(): String {
        return "DownloadTask(id=$id, recordId=$recordId, title='$title', state=$state, type=$type, progress=$progress)"
    }
}
