/*
 * Bottom sheet that shows the parse result held by ResultViewModel: a title, an optional website
 * icon, and separate video and audio lists, each driven by a MediaAdapter. onViewCreated reads the
 * index and url arguments, builds the lists, then observes the download state. The download button
 * is enabled only while either list reports a checked row. Each list's change callback clears the
 * other list, so a selection lives in one list at a time. A true download state dismisses the
 * sheet; false opens SubscribeActivity.
 */
package com.obvinix.videoconverter.sheet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvinix.videoconverter.databinding.BottomSheetBinding
import com.obvinix.videoconverter.sheet.bean.ParseList
import com.obvinix.videoconverter.sheet.vm.ResultViewModel
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.ParseListResult
import unnamed.ParseResult
import unnamed.SupportedWebsites as WebsiteIcons

class ParseBottomSheetDialogFragment : AbstractBottomSheetDialogFragment<BottomSheetBinding>() {
    companion object {
        /**
         * Stores the website index and url in the arguments bundle, where readArguments reads them
         * back.
         */
        fun newInstance(index: Int, url: String): ParseBottomSheetDialogFragment {
            return ParseBottomSheetDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt("index", index)
                bundle.putString("url", url)
                arguments = bundle
            }
        }
    }
    /**
     * Latest any-row-checked report from each list; the download button is enabled when either one
     * is true.
     */
    private var videoSelected = false
    private var audioSelected = false

    private val viewModel by lazy { ViewModelProvider(this)[ResultViewModel::class.java] }

    /**
     * Stays -1 when there are no arguments, and bindResults then shows no icon.
     */
    var websiteIndex = -1

    /**
     * Set in readArguments, falling back to an empty string, and passed to downloadMulti.
     */
    private lateinit var url: String

    private fun onDownloadClick(
        wrapper: ParseResult,
        videoAdapter: MediaAdapter?,
        audioAdapter: MediaAdapter?,
    ) {
        // Either adapter is null when its list had no resources.
        viewModel.downloadMulti(
            requireContext(),
            url,
            wrapper,
            videoAdapter,
            audioAdapter,
        )
    }

    private fun bindResults() {
        binding.btnDownload.isEnabled = false

        // Falls back to a placeholder ParseListResult when the view model holds no result, so the
        // code below always has a wrapper.
        val wrapper = viewModel.parseResult ?: ParseListResult(ParseList(null, "null", null, null, null))

        binding.mediaTitle.text = wrapper.title
        // -1 means no website. Any other value indexes WebsiteIcons.getWebsiteIcons().
        if (websiteIndex > -1) {
            binding.websiteIcon.setImageResource(WebsiteIcons.getWebsiteIcons()[websiteIndex])
        }

        val videoResources = wrapper.videoResources
        val audioResources = wrapper.audioResources

        // Set when a video list exists, so that the audio list then starts with nothing
        // preselected.
        var multi = false
        val videoAdapter = if (videoResources.isNotEmpty()) {
            multi = true
            MediaAdapter(videoResources) {
                videoSelected = it
                binding.btnDownload.isEnabled = videoSelected || audioSelected
            }.apply {
                binding.videoList.adapter = this
                binding.videoList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Preselecting row 0 sets its flag, and the selection callback fired on bind then
                // enables the download button.
                selectPosition(0)
            }
        } else {
            binding.videoListContainer.visibility = View.GONE
            binding.videoListTitle.visibility = View.GONE
            null
        }
        val audioAdapter = if (audioResources.isNotEmpty()) {
            MediaAdapter(audioResources) {
                audioSelected = it
                binding.btnDownload.isEnabled = videoSelected || audioSelected
            }.apply {
                binding.audioList.adapter = this
                binding.audioList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // Example: 3 video and 2 audio entries preselect only video row 0, while 0 video
                // and 2 audio entries preselect audio row 0.
                if (!multi) {
                    selectPosition(0)
                }
            }
        } else {
            binding.audioListContainer.visibility = View.GONE
            binding.audioListTitle.visibility = View.GONE
            null
        }
        // A new selection in one list clears the selection in the other
        if (videoAdapter != null && audioAdapter != null) {
            videoAdapter.setChangeCallback(ClearAudioSelection(audioAdapter))
            audioAdapter.setChangeCallback(ClearVideoSelection(videoAdapter))
        }
        // The listener captures this wrapper and these adapters, so downloads use the lists built
        // here.
        binding.btnDownload.setOnClickListener {
            onDownloadClick(
                wrapper,
                videoAdapter,
                audioAdapter,
            )
        }
    }

    private fun observeResult() {
        // Observing with viewLifecycleOwner stops updates once the sheet's view is destroyed.
        viewModel.downloadingLiveData.observe(viewLifecycleOwner, FunctionObserver {
            if (it) {
                // True closes the sheet; false leaves it open and starts SubscribeActivity with
                // the comeFrom extra.
                dismiss()
            } else {
                val intent = Intent(requireContext(), SubscribeActivity::class.java).apply {
                    putExtra("comeFrom", 998)
                }
                requireContext().startActivity(intent)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside taps do not close the sheet.
        dialog?.setCanceledOnTouchOutside(false)
        // Must run before bindResults, which needs websiteIndex for the icon and wires the
        // download button that reads url.
        readArguments()
        bindResults()
        observeResult()
    }

    private fun readArguments() {
        arguments?.let {
            // getInt gives 0 when the bundle exists but lacks the key.
            websiteIndex = it.getInt("index")
        }
        url = arguments?.getString("url") ?: ""
    }
}
