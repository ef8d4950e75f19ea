/*
 * Shows the ViewModel's download tasks in a list, with an edit mode for selecting and deleting
 * tasks and one button that pauses or resumes all of them. onViewCreated gets the ViewModel, wires
 * the views and adapter, subscribes to two LiveData streams and only then asks for data, so the
 * first events find a ready adapter. viewModel.tasks is the shared list that the adapter, the
 * empty-state check and the selection counter all read. Edit mode opens through enterEditMode and
 * closes through resetEditState followed by adapter.setSelectionMode(false) on cancel, range
 * delete, an empty list, hiding and onStop.
 */
package com.obvinix.videoconverter.downloading

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentDownloadingBinding
import com.obvinix.videoconverter.downloading.vm.DownloadingViewModelV2
import unnamed.AnalyticsTracker3 as AnalyticsTracker
import unnamed.setTopPadding

class DownloadingFragment : BaseFragmentVB<FragmentDownloadingBinding>() {

    private lateinit var viewModel: DownloadingViewModelV2
    private lateinit var adapter: DownloadingAdapterV2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) scopes the ViewModel to this fragment, so it lives as long as
        // the fragment and not the activity.
        viewModel = ViewModelProvider(this)[DownloadingViewModelV2::class.java]

        // Order matters: initViews must create the adapter before the observers in observeData can
        // call it, and loadTasks goes last so the events it triggers reach registered observers.
        initViews()
        observeData()
        loadTasks()
    }

    private fun initViews() {
        // The root view gets a top padding of 50 only when statusBarHeight is above 100; otherwise
        // its padding is left unchanged.
        if (statusBarHeight > 100){
            binding.root.setTopPadding(50)
        }
        // Edit Mode Toggle
        binding.deleteIcon.setOnClickListener { enterEditMode(it) }

        // Select All Logic
        binding.checkboxSelectAll.setOnCheckedChangeListener { _, isChecked ->
            // 列表非空闲（正在滚动或未完成布局）时，忽略更改，恢复 UI
            if (isListIdle()) {
                adapter.selectAll(isChecked)
                setSelectAllIcon(isChecked)
            } else {
                // Revert UI
                binding.checkboxSelectAll.isChecked = !isChecked
            }
        }
        binding.selectAllText.setOnClickListener { toggleSelectAll(it) }

        // Edit Mode Actions
        binding.deleteCancel.setOnClickListener { cancelEditMode(it) }
        binding.deleteConfirm.setOnClickListener { deleteSelected(it) }

        // Operation Button (Start/Pause All)
        binding.operationBtn.setOnClickListener { toggleAllTasks(it) }

        // 初始禁用删除按钮，列表非空时再启用
        binding.deleteIcon.isEnabled = false

        // Setup Adapter & Interaction
        adapter = DownloadingAdapterV2(this)

        // Clicking an item pauses or resumes that task.
        adapter.setOnItemClickListener { task ->
            viewModel.itemClick(task)
        }

        // The bottom toolbar reflects the count. For example, with 5 tasks, a count of 0 clears
        // the box, 5 checks it and 3 shows the partial icon while leaving isChecked unchanged. The
        // confirm button is enabled for any count above zero.
        adapter.setOnSelectionChangedListener { selectCount ->
            if (selectCount == 0) {
                binding.checkboxSelectAll.isChecked = false
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
                binding.deleteConfirm.isEnabled = false
            } else if (selectCount == viewModel.tasks.size) {
                binding.checkboxSelectAll.isChecked = true
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
                binding.deleteConfirm.isEnabled = true
            } else {
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected_partially)
                binding.deleteConfirm.isEnabled = true
            }
        }

        // The adapter must be set before updateEmptyState runs, because that method reads
        // adapter.isSelectionMode() on the lateinit adapter.
        binding.downloadingList.adapter = adapter
        binding.downloadingList.layoutManager = LinearLayoutManager(requireContext())

        updateEmptyState()
    }

    private fun observeData() {
        // A state of 0 shows the pause icon with the stop-all text, and any other value shows the
        // resume icon and text.
        viewModel.countLiveData.observe(viewLifecycleOwner) { state ->
            if(state == 0){
                binding.operationIcon.setImageResource(R.mipmap.icon_pause)
                binding.operationText.text = requireContext().getString(R.string.operation_stop_all)
            }else{
                binding.operationIcon.setImageResource(R.mipmap.icon_resume)
                binding.operationText.text = requireContext().getString(R.string.operation_resume_all)
            }
        }
        // 0: new, 1/5: item update, 2: update all, 3: delete, 4: delete range
        viewModel.progressLiveData.observe(viewLifecycleOwner) { event ->
            when (event.first) {
                0 -> {
                    // Codes 0 and 3 are handled the same way: the whole current task list is
                    // resubmitted and the empty-state views are recomputed.
                    adapter.submitList(viewModel.tasks)
                    updateEmptyState()
                }

                1,
                5 -> {
                    // Codes 1 and 5 refresh only the item identified by event.second; the rest of
                    // the list is untouched.
                    adapter.updateItem(event.second)
                }

                2 -> {
                    adapter.refreshAll()
                }

                3 -> {
                    adapter.submitList(viewModel.tasks)
                    updateEmptyState()
                }

                // A range delete also leaves edit mode. resetEditState runs before
                // setSelectionMode(false), and it only clears the select-all checkbox if the list is idle.
                4 -> {
                    adapter.submitList(viewModel.tasks)
                    resetEditState()
                    updateEmptyState()
                    adapter.setSelectionMode(false)
                }
            }
        }
    }

    private fun loadTasks() {
        viewModel.loadData()
    }

    private fun updateEmptyState() {
        // An empty list hides the delete and operation buttons and shows the empty view; it also
        // forces edit mode off so the toolbar is not left open over nothing.
        if (viewModel.tasks.isEmpty()) {
            binding.deleteIcon.visibility = View.GONE
            binding.deleteIcon.isEnabled = false
            binding.empty.visibility = View.VISIBLE
            binding.operationBtn.visibility = View.GONE

            // 当列表为空时，如果当前处于编辑模式，自动退出并取消选择（重置底部工具栏）
            if (adapter.isSelectionMode()) {
                resetEditState()
                adapter.setSelectionMode(false)
            }
        } else {
            // The delete icon is shown again only outside edit mode, because enterEditMode hides
            // it while selection is active.
            if (!adapter.isSelectionMode()) {
                binding.deleteIcon.visibility = View.VISIBLE
                binding.deleteIcon.isEnabled = true
            }
            binding.empty.visibility = View.GONE
            binding.operationBtn.visibility = View.VISIBLE
        }
    }

    private fun setSelectAllIcon(isChecked: Boolean) {
        if (isChecked) {
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
        } else {
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
        }
    }

    private fun enterEditMode(v: View) {
        binding.deleteIcon.visibility = View.GONE
        binding.deleteCancel.visibility = View.VISIBLE
        binding.floatingContainer.visibility = View.VISIBLE
        // Confirm starts disabled; the selection listener enables it once at least one item is
        // selected.
        binding.deleteConfirm.isEnabled = false
        adapter.setSelectionMode(true)
    }

    private fun toggleSelectAll(v: View) {
        // Flipping isChecked here relies on the checked-change listener set in initViews to do the
        // selecting, so the list-idle check applies to taps on the text as well.
        binding.checkboxSelectAll.isChecked = !binding.checkboxSelectAll.isChecked
    }

    private fun cancelEditMode(v: View) {
        resetEditState()
        adapter.setSelectionMode(false)
    }

    private fun deleteSelected(v: View) {
        // The analytics event is logged before the ViewModel is asked to delete the batch.
        AnalyticsTracker.logEvent(requireContext(), "Downloading_Operation", "Delete")
        viewModel.deleteBatch()
    }

    private fun toggleAllTasks(v: View) {
        viewModel.operate()
    }

    /**
     * When the list is scrolling or laying out, the select-all checkbox is left as is; callers
     * still turn selection mode off.
     */
    private fun resetEditState() {
        // The delete icon comes back only if tasks remain; otherwise it stays hidden, matching
        // updateEmptyState.
        binding.deleteIcon.visibility = if (viewModel.tasks.isEmpty()) View.GONE else View.VISIBLE
        binding.deleteCancel.visibility = View.GONE
        binding.floatingContainer.visibility = View.GONE
        if (isListIdle()) {
            binding.checkboxSelectAll.isChecked = false
        }
    }

    /**
     * The list counts as idle only when it is neither scrolling nor in a layout pass, which are
     * the states in which the adapter's selection is changed.
     */
    private fun isListIdle(): Boolean =
        binding.downloadingList.scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                !binding.downloadingList.isComputingLayout

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding resets edit mode; becoming visible again leaves the state as it is.
        if (hidden) {
             // 隐藏时重置编辑状态
             resetEditState()
             adapter.setSelectionMode(false)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Stopping always leaves edit mode, so the fragment returns with the normal toolbar and no
        // selection.
        resetEditState()
        adapter.setSelectionMode(false)
    }
}
