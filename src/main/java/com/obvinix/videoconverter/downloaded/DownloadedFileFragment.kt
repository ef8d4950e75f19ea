/*
 * Shows downloaded media in a two-column grid with a video tab and an audio tab, pull-to-refresh,
 * a sort popup and a button that copies the download folder path. onViewCreated gets the view
 * model, wires the views and adapter, starts observing records, and only then starts the first
 * load in initTabs, so the adapter exists before any result arrives. Each records result updates
 * both tab counts but passes only the list for the current mediaType to the adapter. The refresh
 * spinner stops only when a result marks the refresh as done.
 */
package com.obvinix.videoconverter.downloaded

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentDownloadedFileBinding
import com.obvinix.videoconverter.downloaded.view.MediaAdapter4
import com.obvinix.videoconverter.downloaded.vm.DownloadedFileViewModel
import com.obvinix.videoconverter.view.GridSpaceDecoration

import unnamed.AppLogger
import unnamed.AppPaths
import unnamed.AppUtils
import unnamed.FragmentTransitions
import unnamed.LoadingHeader
import unnamed.MeasureSpecUtil
import unnamed.PopupWidthAdjuster
import com.scwang.smart.refresh.layout.api.RefreshLayout

class DownloadedFileFragment : BaseFragmentVB<FragmentDownloadedFileBinding>() {

    private lateinit var viewModel: DownloadedFileViewModel
    private lateinit var adapter: MediaAdapter4


    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so its state, including mediaType, outlives a
        // recreated view.
        viewModel = ViewModelProvider(this)[DownloadedFileViewModel::class.java]
        setupWindowInsets()
        setupViews()
        observeData()
        initTabs()
    }

    fun initTabs() {
        // A mediaType of 1 selects the video tab; any other value selects the audio tab.
        binding.videosLayout.isSelected = viewModel.mediaType == 1
        binding.audiosLayout.isSelected = viewModel.mediaType != 1
        viewModel.loadData()
    }


    fun observeData() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // binding is not touched afterwards.
        viewModel.records.observe(viewLifecycleOwner) { result ->
            result.videos?.let {
                // A null list leaves the earlier count text unchanged.
                binding.videos.text = getString(R.string.videos, it.size)
            }
            result.audios?.let {
                binding.audios.text = getString(R.string.audios, it.size)
            }

            // If the current tab's list is null, the adapter and the empty view keep their
            // previous state. isReplace chooses replaceItems over setData.
            if (viewModel.mediaType == 1) {
                result.videos?.let { list ->
                    if (result.isReplace) adapter.replaceItems(list) else adapter.setData(list)
                    toggleEmptyView(list)
                }
            } else {
                result.audios?.let { list ->
                    if (result.isReplace) adapter.replaceItems(list) else adapter.setData(list)
                    toggleEmptyView(list)
                }
            }

            // isRefreshDone is compared with true, so null counts as not done and the spinner
            // keeps running.
            if (result.isRefreshDone == true) {
                binding.swipeRefresh.finishRefresh()
            }
        }
    }


    fun setupViews() {
        binding.back.setOnClickListener { onBackClick(it) }
        binding.directory.text = AppPaths.downloadDir
        binding.copy.setOnClickListener { onCopyClick(it) }
        binding.sort.setOnClickListener { showSortMenu(it) }
        binding.videosLayout.setOnClickListener { selectVideos(it) }
        binding.audiosLayout.setOnClickListener { selectAudios(it) }
        binding.swipeRefresh.setRefreshHeader(LoadingHeader(requireContext()))
        binding.swipeRefresh.setOnRefreshListener { onRefresh(it) }

        adapter = MediaAdapter4(this)
        // Item clicks open the media file, and share clicks pass the item to saveRecord.
        adapter.onItemClickListener = { viewModel.openMediaFile(requireContext(), it) }
        adapter.onShareClickListener = { viewModel.saveRecord(requireContext(), it) }

        binding.recyclerView.adapter = adapter
        // The span count of 2 here matches the first argument of GridSpaceDecoration.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration((GridSpaceDecoration(2, 16, 16, 16, 16)))
    }

    private fun onBackClick(view: View) {
        FragmentTransitions.navigateToHome(parentFragmentManager, DownloadedFragment(), 3)
    }

    private fun onCopyClick(view: View) {
        try {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text shown in directory, which setupViews fills from
            // AppPaths.downloadDir.
            val clip = ClipData.newPlainText("text", binding.directory.text)
            clipboard.setPrimaryClip(clip)
            AppUtils.showToast(requireContext(), R.drawable.svg_check_circle, R.string.copy_success,0.7f, textColor = requireContext().getColor(R.color.black_646566), backgroundResId = R.drawable.bg_corner_white)
        } catch (e: Exception) {
            // Failures are only logged, so the user sees no toast.
            AppLogger.error("$this.copy: $e", e)
        }
    }

    private fun showSortMenu(anchorView: View) {
        val context = requireContext()
        val activeIndex = viewModel.getSortType()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popup_window, null) as ViewGroup
        val imageViews = listOf(
            popupView.findViewById<View>(R.id.image_1),
            popupView.findViewById<View>(R.id.image_2),
            popupView.findViewById<View>(R.id.image_3)
        )
        // The check image of the active sort type is shown. getOrNull shows none when the index is
        // outside 0 to 2.
        imageViews.getOrNull(activeIndex)?.visibility = View.VISIBLE
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupView.run {
            // The view is measured before it is shown so that measuredWidth is known for xOffset.
            measure(
                MeasureSpecUtil.toMeasureSpec(popupWindow.width),
                MeasureSpecUtil.toMeasureSpec(popupWindow.height)
            )
        }

        // Converts 4dp to pixels, for example 12 px at a density of 3.
        val yOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            context.resources.displayMetrics
        ).toInt()
        // The negative offset moves the popup left by its own measured width.
        val xOffset = -popupView.measuredWidth

        popupWindow.showAsDropDown(anchorView, xOffset, yOffset, Gravity.END)

        // Rows 1 to 3 sort with indexes 0 to 2, which match the image order above, and then close
        // the popup.
        popupView.findViewById<ViewGroup>(R.id.layout_1).setOnClickListener { viewModel.sort(0);popupWindow.dismiss() }
        popupView.findViewById<ViewGroup>(R.id.layout_2).setOnClickListener { viewModel.sort(1);popupWindow.dismiss() }
        popupView.findViewById<ViewGroup>(R.id.layout_3).setOnClickListener { viewModel.sort(2);popupWindow.dismiss() }

        // Posted so that it runs on a later pass of the UI thread, after showAsDropDown.
        popupView.post(PopupWidthAdjuster(popupView))
    }

    private fun selectVideos(view: View) {
        // mediaType is set before loading so that the next result is shown from the video list and
        // not the audio list.
        viewModel.mediaType = 1
        binding.videosLayout.isSelected = true
        binding.audiosLayout.isSelected = false
        viewModel.getVideos()
    }

    private fun selectAudios(view: View) {
        // mediaType is set before loading so that the next result is shown from the audio list.
        viewModel.mediaType = 2
        binding.audiosLayout.isSelected = true
        binding.videosLayout.isSelected = false
        viewModel.getAudios()
    }

    private fun onRefresh(it: RefreshLayout) {
        // The spinner is stopped in observeData once a result reports isRefreshDone.
        viewModel.refresh()
    }

    private fun toggleEmptyView(data: List<*>) {
        // The empty view is shown only when the current tab's list has no items.
        if (data.isEmpty()) binding.empty.visibility = View.VISIBLE else binding.empty.visibility = View.GONE
    }
}
