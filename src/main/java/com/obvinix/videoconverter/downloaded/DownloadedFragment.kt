/*
 * Shows the list of finished download records and lets the user search it, open or share an entry,
 * and delete several entries at once in a selection mode. onViewCreated registers a local
 * broadcast receiver, creates the view model, wires the views and observer, and then asks for the
 * list. Each result from resultLiveData replaces the adapter data and updates the toolbar; a true
 * first value also ends selection mode. The searching flag is shared by the receiver, which skips
 * reloads while it is set, and by the empty-state logic. Selection mode and search mode each
 * change which toolbar controls are visible.
 */
package com.obvinix.videoconverter.downloaded

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.FragmentDownloadedBinding
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.DownloadRecord
import unnamed.FragmentTransitions
import unnamed.ViewScroller
import unnamed.setThrottledClickListener

class DownloadedFragment : BaseFragmentVB<FragmentDownloadedBinding>() {

    /**
     * Set only by openSearch and closeSearch; while true, download broadcasts do not call
     * loadTaskList and an empty result keeps the empty placeholder hidden.
     */
    private  var searching = false

    private lateinit var adapter: RecordAdapter

    private lateinit var viewModel: DownloadedVM

    private val taskReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLogger.debug("onReceive: ${intent?.action}")
            // This check repeats the action passed to the IntentFilter at registration, so any
            // other action is ignored here.
            if (intent?.action == "android.action.downloaded_task"){
                if (!searching){
                    viewModel.loadTaskList()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(taskReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver reads the lateinit viewModel, which is assigned on the next line.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(taskReceiver, IntentFilter("android.action.downloaded_task"))
        viewModel = ViewModelProvider(this).get(DownloadedVM::class.java)
        // setupViews must run before observeData and loadTaskList because the observer and the
        // selection callbacks use the lateinit adapter created there.
        setupViews()
        observeData()
        viewModel.loadTaskList()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // If the field holds text, clearing it fires onTextChanged, which resets the clear and
        // decorator icons and passes the empty text to viewModel.search.
        binding.editText.text.clear()
    }

    private fun setupViews() {
        if (statusBarHeight > 100){
            ViewScroller.applyTopOffset(binding.root,50)
        }
        binding.deleteIcon.setOnClickListener {
            enterSelectionMode()
        }
        // Selects or clears every row, then sets the checkbox image to the full or empty icon to
        // match.
        binding.checkboxSelectAll.setOnCheckedChangeListener { _,checked->
            adapter.selectAll(checked)

            updateSelectAllIcon(checked)
        }
        binding.selectAllText.setOnClickListener {
           binding.checkboxSelectAll.isChecked = !binding.checkboxSelectAll.isChecked
        }
        binding.deleteCancel.setOnClickListener {
            exitSelectionMode()
        }
        binding.deleteConfirm.setOnClickListener {
            AnalyticsTracker3.logEvent(requireContext(), "Download_Operation", "Delete")
            viewModel.delete()
        }
        adapter = RecordAdapter(this)
        adapter.onItemClickListener = {
            viewModel.openMediaFile(requireContext(),it)
        }

        adapter.onShareClickListener = {
            viewModel.shareRecord(requireContext(), it)
        }
        // The callback value is compared with 0 and adapter.itemCount; with 5 rows, 0 gives the
        // empty icon and disables delete, 5 gives the full icon, and 3 gives the partial icon with
        // delete enabled, leaving isChecked unchanged.
        adapter.onSelectionChangedListener = {
            if (it == 0 ){
                binding.checkboxSelectAll.isChecked = false
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
                binding.deleteConfirm.isEnabled = false
            }else if (it == adapter.itemCount){
                binding.checkboxSelectAll.isChecked = true
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
                binding.deleteConfirm.isEnabled = true
            }else{
                binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected_partially)
                binding.deleteConfirm.isEnabled = true
            }
        }
        binding.downloadingList.adapter = adapter
        binding.downloadingList.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        binding.search.setOnClickListener {
            openSearch()
        }
        binding.searchCancel.setOnClickListener {
            closeSearch()
        }
        binding.clear.setOnClickListener {
            binding.editText.text.clear()
        }
        binding.editText.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
              // An empty query hides the clear button and shows the search decorator; every
              // change, including clearing, is passed on to viewModel.search.
              if (p0.isNullOrEmpty()){
                  binding.clear.visibility = View.GONE
                  binding.searchDecorator.visibility = View.VISIBLE
              }else{
                  binding.clear.visibility = View.VISIBLE
                  binding.searchDecorator.visibility = View.GONE
              }
                viewModel.search(p0)
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        // The lambda returns true for every action, so all editor actions are consumed; only the
        // search action also hides the keyboard.
        binding.editText.setOnEditorActionListener { textView, actionId, keyEvent ->

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.editText.windowToken, 0)
            }
            true
        }

        binding.folder.setThrottledClickListener {
            FragmentTransitions.replaceFragment(parentFragmentManager, DownloadedFileFragment(), 3)
        }
    }

    private fun observeData() {
        viewModel.resultLiveData.observe(viewLifecycleOwner) {

            // A true first value ends selection mode before the new list is applied.
            if (it.first) {
                exitSelectionMode()
            }
            adapter.setData(it.second)
            updateEmptyState(it.second)
        }
    }

    /**
     * With no records, the folder, search and delete controls are hidden and any selection mode is
     * ended; with records, the delete icon is restored only outside selection mode, so it does not
     * appear alongside the cancel control.
     */
    private fun updateEmptyState(data:List<DownloadRecord>){
        if (data.isEmpty()){
            binding.folder.visibility = View.GONE
            binding.search.visibility = View.GONE
            binding.deleteIcon.visibility = View.GONE
            binding.deleteIcon.isEnabled = false
            // During a search an empty list shows nothing rather than the empty placeholder.
            binding.empty.visibility = if (searching) View.GONE else  View.VISIBLE
            if (adapter.isSelectionMode()){
                exitSelectionMode()
            }
        }else{
            if(!adapter.isSelectionMode()){
                binding.deleteIcon.visibility = View.VISIBLE
                binding.deleteIcon.isEnabled = true
            }
            binding.folder.visibility = View.VISIBLE
            binding.search.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
    }

    private fun enterSelectionMode() {
        binding.deleteIcon.visibility = View.GONE
        binding.search.visibility = View.GONE
        binding.folder.visibility = View.GONE
        binding.deleteCancel.visibility = View.VISIBLE
        binding.floatingContainer.visibility = View.VISIBLE
        // Delete stays disabled until the selection callback reports at least one selected row.
        binding.deleteConfirm.isEnabled = false
        adapter.setSelectionMode(true)
    }

    private fun exitSelectionMode() {
        binding.deleteIcon.visibility = View.VISIBLE
        binding.search.visibility = View.VISIBLE
        binding.folder.visibility = View.VISIBLE
        binding.deleteCancel.visibility = View.GONE
        binding.floatingContainer.visibility = View.GONE
        // Unchecking select-all here keeps the next selection session from starting in the
        // all-selected state.
        binding.checkboxSelectAll.isChecked = false
        adapter.setSelectionMode(false)

    }

    private fun openSearch(){
        searching = true
        binding.searchBar.visibility = View.VISIBLE
        // A null query is sent as soon as the search bar opens, before the user types anything.
        viewModel.search(null)
        binding.editText.requestFocus()
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field is focused first so that the keyboard opens for it.
        inputMethodManager.showSoftInput(binding.editText, 0)
    }

    private fun closeSearch(){
        // The flag is cleared first, so broadcasts can trigger reloads again; clearing the text
        // then fires onTextChanged, which sends an empty search before quitSearch runs.
        searching = false
        binding.searchBar.visibility = View.GONE
        binding.editText.text.clear()
        viewModel.quitSearch()
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.editText.windowToken, 0)
    }

    /**
     * Only sets the image; the checked state itself is left to the caller.
     */
    private fun updateSelectAllIcon(checked: Boolean) {
        if (checked){
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox_selected)
        }else{
            binding.checkboxSelectAll.setImageResource(R.drawable.svg_checkbox)
        }
    }
}
