/*
 * Shows a parsed playlist from ResultViewModel and lets the user choose entries, a file type and a
 * quality before downloading. onViewCreated blocks outside-tap cancelling, reads the index and
 * url, builds the views, and then watches downloadingLiveData. In initView the sheet height is
 * capped at the screen height divided by 1.4. The entry adapter's callback drives whether the
 * download button is enabled. When downloadingLiveData emits true the sheet closes, and when it
 * emits false SubscribeActivity opens. Every dismiss then calls resetConfig on the view model.
 */
package com.obvinix.videoconverter.sheet

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvinix.videoconverter.databinding.BottomSheetPlaylistBinding
import com.obvinix.videoconverter.sheet.bean.ParseList
import com.obvinix.videoconverter.sheet.dialog.QualityDialog
import com.obvinix.videoconverter.sheet.dialog.SelectFileTypeDialog
import com.obvinix.videoconverter.sheet.vm.ResultViewModel
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.Logger
import unnamed.ParseListResult
import unnamed.SupportedWebsites as WebsiteInfo

class PlayListParseResultDialog : AbstractBottomSheetDialogFragment<BottomSheetPlaylistBinding>() {
    companion object {
        /**
         * The argument keys written here are the same keys readArguments reads back.
         */
        fun newInstance(index: Int, url: String): PlayListParseResultDialog {
            val dialog = PlayListParseResultDialog()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putString("url", url)
            dialog.arguments = bundle
            return dialog
        }
    }
    private val viewModel by lazy { ViewModelProvider(this)[ResultViewModel::class.java] }

    private var websiteIndex = -1
    private lateinit var url: String
    private fun readArguments() {
        // If the bundle has no "index", getInt gives 0 rather than keeping -1.
        arguments?.let { websiteIndex = it.getInt("index") }
        url = arguments?.getString("url") ?: ""
    }

    private fun initView(view: View) {
        // The button starts disabled, and only the adapter callback below can enable it.
        sheetBinding.btnDownload.isEnabled = false
        // Cap the sheet at a share of the screen height and expand it when the content is taller
        view.post {
           "initView: ${view.height}"
           "initView: ${Resources.getSystem().displayMetrics.heightPixels}"
            // The view has been laid out by the time the posted block runs, so view.height is its
            // real height. For example, on a 2400 px screen the cap is 2400 / 1.4 ≈ 1714.3, so a
            // 2000 px sheet is set to 1714 px.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels / 1.4
            if (view.height > screenHeight) {
                val lp = view.layoutParams
                lp.height = screenHeight.toInt()
                view.layoutParams = lp

                val listRv = sheetBinding.list
                val lp2 = listRv.layoutParams
                lp2.height = 0
                listRv.layoutParams = lp2
                try {
                    // BottomSheetBehavior.from needs the view that carries the behavior, which
                    // here is the content's parent. If that lookup fails, the exception is only
                    // logged and the sheet keeps its current state.
                    val parent = (view.parent as View)
                    val bottomSheetBehavior =
                        BottomSheetBehavior.from(parent)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                } catch (e: Exception) {
                   Logger.d(e)
                }
            }
        }
        val parseResult = viewModel.parseResult

        // When the view model holds no result, a placeholder ParseListResult is built from a
        // ParseList.
        val parseData = parseResult ?: ParseListResult(ParseList(null, "null", null, null, null))
        sheetBinding.mediaTitle.text = parseData.title
        if (websiteIndex > -1)
            sheetBinding.websiteIcon.setImageResource(WebsiteInfo.getWebsiteIcons()[websiteIndex])

        // The adapter reports a boolean through this callback, and that boolean directly sets
        // whether the download button is enabled.
        val rv = MediaAdapter1(parseData.entries!!){
            sheetBinding.btnDownload.isEnabled=it
        }

        sheetBinding.list.adapter = rv
        sheetBinding.list.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter is passed to downloadSingle along with the url and the parsed data.
        sheetBinding.btnDownload.setOnClickListener { parent ->
            viewModel.downloadSingle(requireContext(),url,parseData,rv)
        }

        // Each formats entry pairs a file-type label (first) with a list of qualities (second).
        // The initial quality label is the first quality of the entry at viewModel.parseMode.
        sheetBinding.fileTypeSelect.text=parseData.formats!![0].first
        sheetBinding.qualitySelect.text=parseData.formats!![viewModel.parseMode].second[0].toString()
        sheetBinding.fileTypeSelect.setOnClickListener { parent ->
            val selectFileTypeDialog = SelectFileTypeDialog()
            // Picking a file type at index it updates both labels and resets the quality label to
            // that type's first quality.
            selectFileTypeDialog.onSelected= {
                sheetBinding.fileTypeSelect.text=parseData.formats!![it].first
                sheetBinding.qualitySelect.text=parseData.formats!![it].second[0].toString()
            }
            selectFileTypeDialog.show(requireActivity().supportFragmentManager,"SelectFileTypeDialog")
        }
        sheetBinding.qualitySelect.setOnClickListener { parent ->
            val selectFileTypeDialog = QualityDialog()
            // The quality label is read from the formats entry at viewModel.downloadMode.
            selectFileTypeDialog.onSelected= {
                sheetBinding.qualitySelect.text=parseData.formats!![viewModel.downloadMode].second[it].toString()
            }
            selectFileTypeDialog.show(requireActivity().supportFragmentManager,"QualityDialog")
        }

    }
    private fun observeSubscription(){
        // A false value opens SubscribeActivity with comeFrom set to 998 instead of closing the
        // sheet.
        viewModel.downloadingLiveData.observe(viewLifecycleOwner) {
            if (it) dismiss() else {
                val intent = Intent(requireContext(), SubscribeActivity::class.java)
                intent.putExtra("comeFrom", 998)
                requireContext().startActivity(intent)
            }

        }

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // resetConfig runs on every dismiss, including the one that follows a successful download.
        viewModel.resetConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping outside the sheet does not cancel it, so it closes only through dismiss.
        dialog?.setCanceledOnTouchOutside(false)
        readArguments()
        initView(view)
        observeSubscription()
    }
}
