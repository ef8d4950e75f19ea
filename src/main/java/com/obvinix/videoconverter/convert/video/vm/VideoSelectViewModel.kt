/*
 * Backs the video picker. It loads all videos from ResourceManager into LiveData, reports how many
 * are selected, and clears or resets the manager's state. It also opens a video in an external
 * player. The screen reaches the data only through getVideosData, because the videos field is
 * private.
 */
package com.obvinix.videoconverter.convert.video.vm

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.MediaVideo
import unnamed.ResourceManager

class VideoSelectViewModel : ViewModel() {
    private val manager = ResourceManager
    private val videosLiveData = MutableLiveData<List<MediaVideo>>()
    /**
     * Same object as videosLiveData; callers receive it through getVideosData.
     */
    private val videos: MutableLiveData<List<MediaVideo>> = videosLiveData

    fun refreshVideos() {
        // Only resets the manager and does not reload the list; getAllVideo must be called again
        // to repopulate videos.
        manager.reset()
    }

    fun getAllVideo(context: Context) {
        viewModelScope.launch {
            videosLiveData.value = manager.getAllVideo(context)
        }
    }

    fun getVideosData(): MutableLiveData<List<MediaVideo>> {
        return videos
    }

    /**
     * Reads the manager's selected list directly instead of the LiveData loaded by getAllVideo.
     */
    fun getVideoCount(): Int {
        return manager.getSelectedVideos().size
    }

    fun openMediaFile(context: Context, record: MediaVideo) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = record.uri
            // NEW_TASK is needed when context is not an Activity. The read grant lets the player
            // open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                uri,
                "video/*"
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLogger.e("openMediaFile: $e")
            Toast.makeText(context, "can't open video", Toast.LENGTH_SHORT).show()
        }
    }

    fun clearVideos(context: Context) {
        manager.clearVideos(context)
    }

}
