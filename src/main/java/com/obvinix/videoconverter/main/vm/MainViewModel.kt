/*
 * Runs the main screen's background work on the view model's coroutine scope: an update check, a
 * short clipboard poll, a handler for shared text, and an optional delayed resume of stored tasks.
 * The version check stores the reported version, broadcasts when an update is needed, and later
 * publishes the result. Both the clipboard poll and the share handler pull a URL out of the text
 * and offer it in a bottom sheet. They share lastClipText, so a URL that one of them has already
 * offered is not offered again by either.
 */
package com.obvinix.videoconverter.main.vm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.sheet.ClipboardBottomSheetDialog
import com.obvinix.videoconverter.update.vm.UpdateViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.JobRegistryFactory
import unnamed.SettingsPrefs
import unnamed.TaskRepo
import unnamed.UrlMatcher

class MainViewModel : UpdateViewModel() {
    var updateAvailable = false

    val jobRegistry = JobRegistryFactory.create()

    /**
     * Holds the last URL offered by watchClipboard or handleSharedIntent; a newly extracted URL
     * equal to it is skipped.
     */
    private var lastClipText: CharSequence? = ""

    override fun checkUpdateV2() {
        viewModelScope.launch {
            try {
                downloader.checkVersion()?.let {
                    updateAvailable = true
                    // The settings page marks a stored version other than its own, and an update
                    // broadcast while it is open.
                    SettingsPrefs.setVersionCode(DownloaderApp.getContext(), it.version)
                    if (it.isUpdateNeeded()) {
                        LocalBroadcastManager.getInstance(DownloaderApp.getContext()).sendBroadcast(Intent("android.action.update"))
                    }

                    // Publishing waits 2.5 s after the stored version and broadcast, and happens
                    // only when the result carries a download URL.
                    if (it.downloadURL != null) {
                        delay(2500)
                        versionCheckLiveData.value = it
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.d(e)

            }
        }
    }

    fun watchClipboard(activity: FragmentActivity) {
        viewModelScope.launch {
            if (DownloaderApp.isClipboardCheckDisabled()) {
                return@launch
            }

            // 立马返回的
            if (activity.supportFragmentManager.findFragmentByTag("parsing") != null) {
                return@launch
            }

            // Checks the clipboard every 200 ms. The loop ends at the first clip that has items,
            // on any exception, or when the outer job cancels it after 2000 ms, so there are
            // roughly ten attempts.
            val dialogJob = launch {
                // 开始监听剪切板
                while (true) {
                    try {
                        val clipboard =
                            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                        if (clipboard.hasPrimaryClip() && clipboard.primaryClip!!.itemCount > 0) {
                            val text = clipboard.primaryClip!!.getItemAt(0).text

                            val extractUrl = UrlMatcher.extractUrl(text.toString())
                            if (extractUrl != null && extractUrl != lastClipText) {

                                // Set before the "discount" check, so a URL suppressed while that
                                // fragment is shown still counts as offered and will not be shown
                                // later.
                                lastClipText = extractUrl

                                if (activity.supportFragmentManager.findFragmentByTag("discount") != null) {
                                    return@launch
                                }

                                ClipboardBottomSheetDialog.newInstance(extractUrl)

                                    .show(activity.supportFragmentManager, null)
                            }
                            // Stops after the first clip that has items, even when no URL was
                            // found or it was a duplicate.
                            return@launch
                        }

                    } catch (e: Exception) {
                        AppLogger.d(e)
                        return@launch
                    }

                    // 剪切板暂无内容，稍后重试
                    delay(200)
                }
            }

            delay(2000)

            // Stops the loop if the clipboard stayed empty for the whole window.
            dialogJob.cancel()
        }
    }

    // share to app
    fun handleSharedIntent(activity: FragmentActivity, intent: Intent?) {
        // A null intent has a null action, so it is ignored.
        if (intent?.action == Intent.ACTION_SEND) {
            if (activity.supportFragmentManager.findFragmentByTag("parsing") != null) {
                return
            }

            val stringExtra = intent?.getStringExtra(Intent.EXTRA_TEXT)
            stringExtra?.let {
                val extractUrl = UrlMatcher.extractUrl(it)
                if (extractUrl != null && extractUrl != lastClipText) {
                    // The sheet is tagged with the URL here, while the clipboard poll shows it
                    // with a null tag.
                    ClipboardBottomSheetDialog.newInstance(extractUrl).show(activity.supportFragmentManager, extractUrl)
                    lastClipText = extractUrl

                    try {
                        val clipboard =
                            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // The whole shared text goes onto the clipboard. Because lastClipText
                        // already holds its URL, the next clipboard poll will not offer it again.
                        // Clipboard failures are ignored.
                        val clip = ClipData.newPlainText("simple text", it)
                        clipboard.setPrimaryClip(clip)
                    } catch (e: Exception) {

                    }
                }
            }
        }

    }

    fun resumeAll(context: Context) {

        viewModelScope.launch {
            val auto = SettingsPrefs.isAutomaticallyResume(context)
            AppLogger.e("resumeAll: auto: $auto")
            if (!auto) {
                return@launch
            }

            // Resuming happens only when automatic resume is enabled, and only after a 1 s delay.
            delay(1000)
            TaskRepo.resumeSpecState()
        }

    }
}
