/*
 * Exposes the videos selected in the ResourceManager object, which the other view models here also
 * use, as LiveData, and opens one video in an external player. getSelectedVideo launches on
 * viewModelScope and assigns the manager's list to videos. openMediaFile builds a view intent for
 * the record's URI, and reports failure with a log line and a toast.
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

class ConversionFileViewModel : ViewModel() {
    private val manager = ResourceManager
    private val videosLiveData = MutableLiveData<List<MediaVideo>>()
    val videos: MutableLiveData<List<MediaVideo>> = videosLiveData


    fun getSelectedVideo() {
        viewModelScope.launch {
            videosLiveData.value = manager.getSelectedVideos()
        }
    }

    fun openMediaFile(context: Context, record: MediaVideo) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = record.uri
            // NEW_TASK lets startActivity work from a non-Activity context, and CLEAR_TASK only
            // takes effect together with it. The read grant lets the receiving player open the
            // content URI.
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
}
