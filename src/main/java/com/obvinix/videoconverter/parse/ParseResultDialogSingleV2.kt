/*
 * Shows a bottom sheet that lists the video and audio options of the parse result held by the view
 * model and lets the user pick what to download. The create() method stores an index and URL in
 * the arguments. onViewCreated reads them back, fills the title, site icon and both lists, then
 * observes the download outcome. The download button stays disabled until a callback from either
 * list adapter reports a selection. A true outcome dismisses the sheet, and a false one opens
 * SubscribeActivity.
 */
package com.obvinix.videoconverter.parse

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvinix.videoconverter.databinding.BottomSheetBinding
import com.obvinix.videoconverter.parse.vm.ResultVMSingleV2
import com.obvinix.videoconverter.sheet.AbstractBottomSheetDialogFragment
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.SupportedWebsites

class ParseResultDialogSingleV2 : AbstractBottomSheetDialogFragment<BottomSheetBinding>() {
    /**
     * Lazy, so the provider is only asked once the fragment is in use; the view model is scoped to
     * this fragment.
     */
    private val viewModel: ResultVMSingleV2 by lazy { ViewModelProvider(this)[ResultVMSingleV2::class.java] }
    /**
     * -1 means no known site. bindResults then skips the icon, and the value is still passed to
     * download unchanged.
     */
    private var index = -1
    private lateinit var url: String

    companion object {
        /**
         * The values travel in the arguments Bundle rather than in fields, so they survive the
         * fragment being recreated.
         */
        fun create(index: Int, url: String): ParseResultDialogSingleV2 {
            val fragment = ParseResultDialogSingleV2()
            val args = Bundle().apply {
                putInt("index", index)
                putString("url", url)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        // Must run before bindResults, which reads index and url.
        readArguments()
        bindResults()
        observeDismissOrSubscribe()
    }

    private fun readArguments() {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "index" gives site 0
        // rather than -1.
        arguments?.let { index = it.getInt("index") }
        // A missing URL becomes an empty string, so the lateinit field is always set before the
        // download click reads it.
        url = arguments?.getString("url") ?: ""
    }

    /**
     * These flags are set by the adapter callbacks. The download button is enabled while either
     * one is true.
     */
    private var videoSelected = false
    private var audioSelected = false
    private fun bindResults() {
        // Disabled until a list callback reports a selection.
        sheetBinding.btnDownload.isEnabled = false
        // Throws if the view model holds no parse result. The same applies below if either list is
        // null.
        val data = viewModel.getParseResult()!!
        sheetBinding.mediaTitle.text = data.title
        if (index > -1) {
            sheetBinding.websiteIcon.setImageResource(SupportedWebsites.getWebsiteIcons()[index])
        }
        val videoList = data.videoList!!
        val audioList = data.audioList!!

        // The adapter is null for an empty list. That null goes to download, and it also skips the
        // cross-clearing set up below.
        val videoAdapter = if (videoList.size > 0) {
            MediaAdapterV2(videoList) { select ->
                videoSelected = select
                sheetBinding.btnDownload.isEnabled = videoSelected || audioSelected
            }.apply {
                sheetBinding.videoList.adapter = this
                sheetBinding.videoList.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Preselects the first video. For example, with 3 videos and 2 audios, video 0
                // starts selected and no audio is.
                selectItem(0)
            }
        } else {
            // Hides both the container and its title, so an empty section leaves no header behind.
            sheetBinding.videoListContainer.visibility = View.GONE
            sheetBinding.videoListTitle.visibility = View.GONE
            null
        }

        val audioAdapter = if (audioList.size > 0) {
            MediaAdapterV2(audioList) { select ->
                audioSelected = select
                sheetBinding.btnDownload.isEnabled = videoSelected || audioSelected
            }.apply {
                sheetBinding.audioList.adapter = this
                sheetBinding.audioList.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // The first audio item is preselected only when there are no videos
                if (videoAdapter == null) {
                    selectItem(0)
                }
            }
        } else {
            sheetBinding.audioListContainer.visibility = View.GONE
            sheetBinding.audioListTitle.visibility = View.GONE
            null
        }
        // Selecting in one list clears the selection of the other
        if (videoAdapter != null && audioAdapter != null) {
            videoAdapter.setSelectionCallback {
                audioAdapter.clearSelection()
            }
            audioAdapter.setSelectionCallback {
                videoAdapter.clearSelection()
            }
        }

        // Hands both adapters, either of which may be null, to the view model along with index,
        // URL and the parse result.
        sheetBinding.btnDownload.setOnClickListener {
            viewModel.download(requireContext(), index, url, data, videoAdapter, audioAdapter)
        }
    }

    private fun observeDismissOrSubscribe() {
        // Tied to viewLifecycleOwner, so the observer stops when the sheet's view is destroyed.
        viewModel.downloadResult.observe(viewLifecycleOwner) { download ->
            if (download) {
                dismiss()
            } else {
                // A false outcome opens the subscription screen with a fixed comeFrom extra. This
                // sheet stays open.
                val intent = Intent(requireContext(), SubscribeActivity::class.java)
                intent.putExtra("comeFrom", 998)
                requireContext().startActivity(intent)
            }
        }
    }
}
