/*
 * Shows the converted videos from the app's convert directory in a two-column grid, lets the user
 * open or reveal an item, sort the list from a drop-down popup, and delete several items in a
 * selection mode. onViewCreated gets the view model, wires the views, starts observing its results
 * and only then asks it to load. Each result is a pair of an exit flag and the list: the flag ends
 * selection mode, and the list refreshes the adapter, the count label and the empty state.
 * Selection mode is held in the adapter's isSelectionMode and in the visibility of the delete
 * icon, cancel button and floating container, which change together.
 */
package com.obvinix.videoconverter.convert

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

import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.view.MediaAdapter3
import com.obvinix.videoconverter.convert.vm.ConvertedViewModel
import com.obvinix.videoconverter.databinding.FragmentConvertedBinding
import com.obvinix.videoconverter.view.GridSpaceDecoration

import unnamed.AppPaths
import unnamed.FragmentTransitions
import unnamed.MeasureSpecUtil
import unnamed.PopupWidthAdjuster

class ConvertedFragment : AbstractToolBarFragment<FragmentConvertedBinding>() {

    private lateinit var viewModel: ConvertedViewModel

    private lateinit var adapter: MediaAdapter3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // recreation of the view but not the fragment.
        viewModel = ViewModelProvider(this)[ConvertedViewModel::class.java]
        // This must run before observeVideos, because the adapter that the observer uses is a
        // lateinit assigned inside setupClickListeners.
        setupClickListeners()
        observeVideos()
        loadVideos()

    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.back.setOnClickListener {
            FragmentTransitions.replaceFragmentFromRight(parentFragmentManager, ConvertFragment(), 1)
        }
        binding.directory.text = AppPaths.convertVideoDir
        // Entering selection mode leaves confirm disabled until onSelectionCountChanged reports at
        // least one selected item.
        binding.deleteIcon.setOnClickListener {
            binding.deleteIcon.visibility = View.GONE
            binding.deleteCancel.visibility = View.VISIBLE
            binding.floatingContainer.visibility = View.VISIBLE
            binding.deleteConfirm.isEnabled = false
            adapter.isSelectionMode = true
        }
        binding.checkboxSelectAll.setOnCheckedChangeListener { _, isChecked ->
            adapter.selectAll(isChecked)
            updateSelectAllIcon(isChecked)
        }
        // The text toggles the checkbox rather than calling the adapter, so the checkbox listener
        // stays the single path to selectAll.
        binding.selectAllText.setOnClickListener {
            // 切换选中状态
            binding.checkboxSelectAll.isChecked = !binding.checkboxSelectAll.isChecked
        }
        binding.deleteCancel.setOnClickListener {
            exitSelectionMode()
            adapter.isSelectionMode = false
        }
        binding.deleteConfirm.setOnClickListener {
            viewModel.delete()
        }
        // Starts disabled and is enabled only by updateEmptyState when a non-empty list arrives
        // outside selection mode.
        binding.deleteIcon.isEnabled = false

        binding.sort.setOnClickListener {
            val context = requireContext()
            val anchor = binding.sort
            // count holds the current sort choice: 0, 1 and 2 mark the matching row, and any other
            // value leaves every check mark hidden.
            val sortType = viewModel.count
            // 1. 创建弹窗布局
            val popupView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.popup_window, null) as ViewGroup

            // 2. 设置勾选状态
            when (sortType) {
                0 -> popupView.findViewById<View>(R.id.image_1).visibility = View.VISIBLE
                1 -> popupView.findViewById<View>(R.id.image_2).visibility = View.VISIBLE
                2 -> popupView.findViewById<View>(R.id.image_3).visibility = View.VISIBLE
            }

            // 3. 创建 PopupWindow
            val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true // focusable
            )

            // 4. 预先测量弹窗内容，以便获取 popupView.measuredWidth
            popupView.measure(
                MeasureSpecUtil.toMeasureSpec(popupWindow.width),
                MeasureSpecUtil.toMeasureSpec(popupWindow.height)
            )

            // 5. 将弹窗右端与锚点 sort 的右端对齐，向左伸展
            //    4dp → 转为像素
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            ).toInt()
            // For example, a popup measured at 300px gets an xOffset of -300.
            val xOffset = -popupView.measuredWidth  // 负值让弹窗右边缘对齐到锚点右边缘
            val yOffset = marginPx                  // 向下偏移 4dp（正数向下）

            // 6. 使用 showAsDropDown 显示，Gravity.END 对齐
            popupWindow.showAsDropDown(anchor, xOffset, yOffset, Gravity.END)

            // 7. 排序选项点击
            popupView.findViewById<ViewGroup>(R.id.layout_1).setOnClickListener {
                // Each row's index matches the check mark shown for that sort type, and the popup
                // closes after sorting.
                viewModel.sort(0); popupWindow.dismiss()
            }
            popupView.findViewById<ViewGroup>(R.id.layout_2).setOnClickListener {
                viewModel.sort(1); popupWindow.dismiss()
            }
            popupView.findViewById<ViewGroup>(R.id.layout_3).setOnClickListener {
                viewModel.sort(2); popupWindow.dismiss()
            }

            // 8. 布局完成后调整弹窗视图
            popupView.post(PopupWidthAdjuster(popupView))

        }
        adapter = MediaAdapter3(this)
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpaceDecoration(2, 16, 16, 16, 16))
        // Both callbacks receive the clicked item and pass a fresh context, because the view model
        // keeps no reference to the fragment.
        adapter.onItemClick = {
            viewModel.openMediaFile(requireContext(), it)
        }
        adapter.onShareClick = {
            viewModel.showInFolder(requireContext(), it)
        }
        // 根据选中数量更新全选图标与删除按钮
        adapter.onSelectionCountChanged = { selectedCount ->
            if (selectedCount == 0) {
                // With 5 items: 0 selected clears the box and disables confirm, 5 selected checks
                // it, and 1 to 4 selected show the partial icon.
                binding.checkboxSelectAll.isChecked = false
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
                binding.deleteConfirm.isEnabled = false
            } else if (selectedCount == adapter.itemCount) {
                binding.checkboxSelectAll.isChecked = true
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
                binding.deleteConfirm.isEnabled = true
            } else {
                // isChecked is left as it was, so after all 5 are selected and one is dropped, a
                // tap on select-all flips true to false and deselects everything.
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected_partially)
                binding.deleteConfirm.isEnabled = true
            }
        }
    }

    private fun exitSelectionMode() {
        binding.deleteIcon.visibility = View.VISIBLE
        binding.deleteCancel.visibility = View.GONE
        binding.floatingContainer.visibility = View.GONE
        // Clearing the checkbox also sets its icon back, through its change listener, when it was
        // checked.
        binding.checkboxSelectAll.isChecked = false
    }

    private fun observeVideos() {
        viewModel.resultLiveData.observe(viewLifecycleOwner) { (exit, list) ->
            binding.videos.text = getString(R.string.videos, list.size)

            // Selection mode is closed before the adapter receives the new list.
            if (exit) {
                exitSelectionMode()
                adapter.isSelectionMode = false
            }
            adapter.setData(list)
            updateEmptyState(list)
        }
    }

    private fun loadVideos() {
        viewModel.getList()
    }

    private fun updateEmptyState(list: List<*>) {
        if (list.isEmpty()) {
            binding.deleteIcon.visibility = View.GONE
            binding.deleteIcon.isEnabled = false
            binding.empty.visibility = View.VISIBLE
            // An empty list ends selection mode, because nothing remains to select or delete.
            if (adapter.isSelectionMode) {
                exitSelectionMode()
                adapter.isSelectionMode = false
            }
        } else {
            // In selection mode the delete icon stays hidden, and the cancel button stands in its
            // place.
            if (!adapter.isSelectionMode) {
                binding.deleteIcon.visibility = View.VISIBLE
                binding.deleteIcon.isEnabled = true
            }
            binding.empty.visibility = View.GONE
        }


    }

    /**
     * Only the full and empty icons are set here; the partial icon comes from the selection-count
     * callback alone.
     */
    private fun updateSelectAllIcon(isChecked: Boolean) {
        if (isChecked) {
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
        } else {
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
        }
    }
}
