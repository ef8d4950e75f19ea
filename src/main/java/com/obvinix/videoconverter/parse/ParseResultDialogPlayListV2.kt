/*
 * Shows a parsed playlist in a bottom sheet where the user picks entries, a file type or format,
 * and a quality or bitrate, then passes the choice to the view model to download. onViewCreated
 * reads index and url from the arguments, setupViews wires the labels, picker dialogs, item
 * adapter and select-all checkbox, and observeSubscription reacts to the download result. The view
 * model's parseResult must already be set when the view is created, because setupViews
 * dereferences it with !!. Dismissing the sheet calls releaseResources on the view model.
 */
package com.obvinix.videoconverter.parse

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.BottomSheetPlaylistBinding
import com.obvinix.videoconverter.parse.vm.ResultVMPlayListV2
import com.obvinix.videoconverter.sheet.AbstractBottomSheetDialogFragment
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.AppLogger
import unnamed.SupportedWebsites
import unnamed.setThrottledClickListener

class ParseResultDialogPlayListV2 : AbstractBottomSheetDialogFragment<BottomSheetPlaylistBinding>() {

    /**
     * Created lazily and scoped to this fragment, so every view model lookup here shares one
     * instance.
     */
    private val viewModel: ResultVMPlayListV2 by lazy {
        ViewModelProvider(this)[ResultVMPlayListV2::class.java]
    }

    /**
     * Keys every view model lookup and picks the website icon. It stays -1 only when there are no
     * arguments; a bundle without "index" gives 0.
     */
    private var index:Int = -1
    private lateinit var url:String


    companion object Factory {

        /**
         * Values go into the arguments bundle, not fields, so readArguments can read them back
         * after the fragment is recreated.
         */
        fun newInstance(index:Int,url:String) = ParseResultDialogPlayListV2().apply {
            arguments = Bundle().apply {
                putInt("index",index)
                putString("url",url)
            }
        }
    }

    /**
     * Caps the sheet at the screen height divided by 1.4. For example, a 2400 px screen gives a
     * 1714.28 limit, stored as 1714. Smaller sheets are left unchanged.
     */
    private fun adjustSheetHeight(view: View) {
        "initView: ${view.height}".d()
        "initView: ${Resources.getSystem().displayMetrics.heightPixels}".d()
        val maxHeight = Resources.getSystem().displayMetrics.heightPixels / 1.4
        if (view.height > maxHeight) {
            val layoutParams = view.layoutParams

            layoutParams.height = maxHeight.toInt()
            view.layoutParams = layoutParams

            val listParams = sheetBinding.list.layoutParams
            listParams.height = 0
            sheetBinding.list.layoutParams = listParams

            // BottomSheetBehavior.from throws when the parent has no bottom sheet behavior. The
            // error is only logged, and the height cap still applies.
            try {
                (view.parent as View).run {
                    val bottomSheetBehavior = BottomSheetBehavior.from(this)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            } catch (e: Exception) {
                AppLogger.d(e)
            }
        }
    }

    /**
     * The file type label comes from the chosen position, with "original" shown as the localized
     * string. The quality label is then read back from the view model, using getTypeCode when
     * getQualityCount is 0 and getTypeIndex otherwise.
     */
    private fun showFormatSelectDialog(view: View) {
        SelectFileTypeDialogV2.create(index).also { dialog ->
            dialog.listener = { position ->
                val list = viewModel.getQualityLabels(index)
                val item = list[position]

                sheetBinding.fileTypeSelect.text = if (item == "original") getString(R.string.original) else item


                if(viewModel.getQualityCount(index)==0){
                    val data = viewModel.getQualitiesByType(index)[viewModel.getTypeCode(index)]
                    sheetBinding.qualitySelect.text = if(data == "original") getString(R.string.original) else data
                }else{
                    val data = viewModel.getQualitiesByType(index)[viewModel.getTypeIndex(index)]
                    sheetBinding.qualitySelect.text = if(data == "original") getString(R.string.original) else data
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "SelectFileTypeDialog")
        }
    }

    /**
     * The dialog's position is not used. The quality label is read back from the view model, by
     * the same getQualityCount rule as showFormatSelectDialog.
     */
    private fun showBitrateSelectDialog(view: View) {
        QualityDialogV2.create(index).also { dialog ->
            dialog.listener = { position ->
                if(viewModel.getQualityCount(index)==0){
                    val data = viewModel.getQualitiesByType(index)[viewModel.getTypeCode(index)]
                    sheetBinding.qualitySelect.text = if(data == "original") getString(R.string.original) else data
                }else{
                    val data = viewModel.getQualitiesByType(index)[viewModel.getTypeIndex(index)]
                    sheetBinding.qualitySelect.text = if(data == "original") getString(R.string.original) else data
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "QualityDialog")
        }
    }
    /**
     * Same flow as showFormatSelectDialog, but the labels are shown as returned, with no
     * translation of "original".
     */
    private fun showFileTypeSelectDialog(view: View) {
        SelectFileTypeDialogV2.create(index).also { dialog ->
            dialog.listener = { position ->
                sheetBinding.fileTypeSelect.text = viewModel.getQualityLabels(index)[position]
                if(viewModel.getQualityCount(index)==0){
                    sheetBinding.qualitySelect.text = viewModel.getQualitiesByType(index)[viewModel.getTypeCode(index)]
                }else{
                    sheetBinding.qualitySelect.text = viewModel.getQualitiesByType(index)[viewModel.getTypeIndex(index)]
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "SelectFileTypeDialog")
        }
    }

    /**
     * Same as showBitrateSelectDialog, but without translating "original".
     */
    private fun showQualitySelectDialog(view: View) {
        QualityDialogV2.create(index).also { dialog ->
            dialog.listener = { position ->
                if(viewModel.getQualityCount(index)==0){
                     sheetBinding.qualitySelect.text = viewModel.getQualitiesByType(index)[viewModel.getTypeCode(index)]
                }else{
                    sheetBinding.qualitySelect.text = viewModel.getQualitiesByType(index)[viewModel.getTypeIndex(index)]
                }
            }
            dialog.show(requireActivity().supportFragmentManager, "QualityDialog")
        }
    }


    private fun toggleSelectAll(view: View) {
        // Only flips the checked state. Selecting the items and changing the icon is left to the
        // checked-change listener added in setupViews.
        sheetBinding.checkboxSelectAll.isChecked = !sheetBinding.checkboxSelectAll.isChecked
    }


    /**
     * url falls back to an empty string, so the lateinit field is set before setupViews or a
     * download reads it.
     */
    private fun readArguments() {
        arguments?.let {
            index = it.getInt("index")
        }
        url = arguments?.getString("url")?:""
    }

    private fun setupViews(view: View) {
        // Stays disabled until the adapter reports that at least one entry is selected.
        sheetBinding.btnDownload.isEnabled = false
        // Posting waits until the view has been laid out, so adjustSheetHeight sees a measured
        // height instead of 0.
        view.post {
            adjustSheetHeight(view)
        }
        val parseResult = viewModel.parseResult!!
        sheetBinding.mediaTitle.text = parseResult.playlist_name
        if(index>-1){
            // Only an index above -1 is used to read the icon array. Any larger value must be
            // inside the array's bounds.
            sheetBinding.websiteIcon.setImageResource(SupportedWebsites.getWebsiteIcons()[index])
        }
        // These four indices get "Format"/"Bitrate" labels and the translating pickers. All other
        // indices get "File type"/"Quality" and the plain pickers.
        if(index == 1 || index == 19 || index ==20 || index ==17){
            sheetBinding.fileType.text = getString(R.string.format) + ":"
            sheetBinding.quality.text = getString(R.string.bitrate) + ":"
            sheetBinding.fileTypeSelect.setOnClickListener(::showFormatSelectDialog)
            sheetBinding.qualitySelect.setOnClickListener(::showBitrateSelectDialog)
        }else{
            sheetBinding.fileType.text = getString(R.string.file_type)
            sheetBinding.quality.text = getString(R.string.quality)
            sheetBinding.fileTypeSelect.setOnClickListener(::showFileTypeSelectDialog)
            sheetBinding.qualitySelect.setOnClickListener(::showQualitySelectDialog)
        }
        val adapter = MediaAdapterPLV2(parseResult.getVideoItems()!!) { isSelected ->
            sheetBinding.btnDownload.isEnabled = isSelected
        }
        // Keeps the select-all control in step with the adapter's selected count. For example,
        // with 5 items, a count of 0 unchecks it, 5 checks it, and 3 shows the partial icon
        // without changing isChecked.
        adapter.setCountListener { count ->
            if(count == 0){
                sheetBinding.checkboxSelectAll.isChecked = false
                sheetBinding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
            }else{
                if(count == adapter.itemCount){
                    sheetBinding.checkboxSelectAll.isChecked = true
                    sheetBinding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
                }else{
                    sheetBinding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected_partially)
                }
            }
        }
        // This is set before the checked-change listener is attached below, so it does not call
        // adapter.selectAll.
        sheetBinding.checkboxSelectAll.isChecked = true
        sheetBinding.list.adapter = adapter
        sheetBinding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The throttled listener limits repeated taps. The adapter is passed along so the view
        // model can read the current selection.
        sheetBinding.btnDownload.setThrottledClickListener {
                    viewModel.download(requireContext(), index, url, parseResult,adapter)
        }
        // Initial labels use getQualityCount as the position in the label list and getTypeCode as
        // the position in the quality list.
        sheetBinding.fileTypeSelect.text = viewModel.getQualityLabels(index)[viewModel.getQualityCount(index)]
        viewModel.getQualitiesByType(index)[viewModel.getTypeCode(index)].run {
            sheetBinding.qualitySelect.text = if(this == "original") getString(R.string.original) else this
        }
        sheetBinding.checkboxSelectAll.setOnCheckedChangeListener { _, isChecked ->
            adapter.selectAll(isChecked)
            updateSelectAllIcon(isChecked)
        }
        sheetBinding.selectAllText.setOnClickListener(::toggleSelectAll)
    }

    private fun observeSubscription() {
        // A true result closes the sheet. A false result opens SubscribeActivity with a comeFrom
        // extra and leaves the sheet open.
        viewModel.downloadResult.observe(viewLifecycleOwner) { verify ->
            if (verify) {
                dismiss()
            } else {
                val intent = Intent(requireContext(), SubscribeActivity::class.java)
                intent.putExtra("comeFrom", 998)
                startActivity(intent)
            }
        }
    }

    private fun updateSelectAllIcon(isSelected: Boolean) {
        if (isSelected) {
            sheetBinding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
        } else {
            sheetBinding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
        }
    }

    /**
     * View model resources are released on every dismissal, including a dismiss triggered by a
     * successful download.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.releaseResources()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)// 设置点击外部不关闭
        // Must run before setupViews, which needs index for the icon, the labels and the view
        // model lookups.
        readArguments()
        setupViews(view)
        observeSubscription()
    }
}
