/*
 * A bottom sheet shows a parsed page's title, its site icon and a single-choice list of video
 * formats, then starts a download of the result. onViewCreated reads the arguments written by
 * newInstance first, then builds the list from the result the ViewModel already holds, then
 * watches the ViewModel's download outcome. The download button stays disabled until the adapter
 * reports a checked row; preselecting the first row enables it once that row binds. A true outcome
 * closes the sheet, while a false one opens the subscription screen.
 */
package com.obvinix.videoconverter.parse

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.databinding.BottomSheetParsedJableBinding
import com.obvinix.videoconverter.parse.vm.ResultVMJable
import com.obvinix.videoconverter.sheet.AbstractBottomSheetDialogFragment
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.SupportedWebsites

class ParseResultDialogJable : AbstractBottomSheetDialogFragment<BottomSheetParsedJableBinding>() {

    /**
     * Stays -1 only when there are no arguments, and then the site icon is left unchanged.
     */
    private var index: Int = -1
    private lateinit var url: String
    private var anySelected: Boolean = false
    private var allSelected: Boolean = false
    private val viewModelLazy by lazy {
        ViewModelProvider(this).get(ResultVMJable::class.java)
    }
    private val viewModel get() = viewModelLazy



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside does not close the sheet.
        dialog?.setCanceledOnTouchOutside(false)
        // Has to run before bindParseResult, which uses index and url.
        readArguments()
        bindParseResult()
        observeSubscriptionState()
    }


    private fun bindParseResult() {
        binding.btnDownload.isEnabled = false
        // jableResult must already be set when the sheet opens, or this throws.
        val parseResult = viewModel.jableResult!!

        binding.mediaTitle.text = parseResult.title

        if(index > -1) {
            binding.websiteIcon.setImageResource(SupportedWebsites.getWebsiteIcons()[index])
        }
        // With no videos, the list and its title are hidden and a null adapter goes to download.
        val videoAdapter: MediaAdapterV2? = if (parseResult.video.size > 0) {
            val adapter = MediaAdapterV2(
                parseResult.video,
                allCheckedListener = { selected ->
                    anySelected = selected
                    binding.btnDownload.isEnabled = anySelected || allSelected
                }
            )
            binding.videoList.adapter = adapter
            binding.videoList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Preselects the first format. When that row binds, it reports true and enables the
            // button.
            adapter.selectItem(0)
            adapter
        } else {
            binding.videoListContainer.isVisible = false
            binding.videoListTitle.isVisible = false
            null
        }
        binding.btnDownload.setOnClickListener {
            viewModelLazy.download(requireContext(),index,url, wrapper = parseResult, media = videoAdapter)
        }
    }

    private fun observeSubscriptionState() {
        // Bound to viewLifecycleOwner, so outcomes stop arriving once the view is destroyed.
        viewModel.downloadResult.observe(viewLifecycleOwner) {
            if(it) {
                dismiss()
            } else {
                val intent = Intent(requireContext(), SubscribeActivity::class.java)
                intent.putExtra("comeFrom", 998)
                requireContext().startActivity(intent)
            }
        }
    }




    private fun readArguments() {
        this.arguments?.apply {
            // getInt returns 0 when the key is missing from a present Bundle.
            index = getInt("index")
        }
        // Falls back to an empty string when the url is missing.
        url = this.arguments?.getString("url")?:""
    }


    companion object {

        /**
         * Writes the same keys that readArguments reads.
         */
        fun newInstance(index: Int, url: String): ParseResultDialogJable {
            val fragment = ParseResultDialogJable()
            val args = Bundle()
            args.putInt("index", index)
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }
}
