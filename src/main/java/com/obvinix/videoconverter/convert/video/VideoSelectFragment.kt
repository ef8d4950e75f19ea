/*
 * Lets the user pick videos from device storage in a four-column grid and then go on to the
 * conversion arguments screen. On view creation it wires the buttons and builds the adapter, then
 * observes the view model's video list, then loads videos once read-storage permission is held.
 * Videos load either at once or from the permission callback. The adapter reports selection counts
 * back, which set the confirm button's label and enabled state, and the video list drives the
 * empty placeholder.
 */
package com.obvinix.videoconverter.convert.video

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.convert.AbstractToolBarFragment
import com.obvinix.videoconverter.convert.ConvertFragment
import com.obvinix.videoconverter.convert.video.view.VideoAdapter
import com.obvinix.videoconverter.convert.video.vm.VideoSelectViewModel
import com.obvinix.videoconverter.databinding.FragmentVideoSelectBinding
import unnamed.AppLogger
import unnamed.FragmentTransitions

/**
 * Fragment for video selection.
 */
class VideoSelectFragment : AbstractToolBarFragment<FragmentVideoSelectBinding>() {

    /**
     * Scoped to this fragment and created on first use, so it lives as long as the fragment
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VideoSelectViewModel::class.java] }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the activity result API requires; a grant loads videos, while a refusal only logs.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            AppLogger.log("requestPermissionLauncher: GRANTED")
            viewModel.getAllVideo(requireContext())
        } else {
            AppLogger.log("requestPermissionLauncher: NOT GRANTED")
        }
    }

    private lateinit var adapter: VideoAdapter

    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.back.setOnClickListener {
            viewModel.refreshVideos()
            FragmentTransitions.switchFragment(parentFragmentManager, ConvertFragment(), 1)
        }

        // This count seeds both the button and the adapter, so a count of 0 leaves confirm
        // disabled until the adapter reports a selection.
        val videoCount = viewModel.getVideoCount()
        AppLogger.log("initView: $videoCount")
        binding.confirm.text = getString(R.string.confirm_select_num, videoCount)
        binding.confirm.isEnabled = videoCount > 0
        binding.confirm.setOnClickListener {
            viewModel.clearVideos(requireContext())
            FragmentTransitions.switchFragment(parentFragmentManager, ConvertArgumentsFragment(), 1)
        }


        adapter = VideoAdapter(this, videoCount)
        adapter.setOnSelectionChangedListener {
            binding.confirm.text = getString(R.string.confirm_select_num, it)
            binding.confirm.isEnabled = it > 0
        }
        adapter.setOnItemClickListener { fileItem ->
            viewModel.openMediaFile(requireContext(), fileItem)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupClickListeners initializes the lateinit adapter, and the
        // observer in observeData calls adapter.setData, so swapping them would throw if the list
        // already holds data.
        setupClickListeners()
        observeData()
        requestStoragePermission()
    }

    private fun observeData() {
        viewModel.getVideosData().observe(viewLifecycleOwner) {
            adapter.setData(it)
            updateEmptyView(it)
        }
    }

    private fun updateEmptyView(it: List<*>) {
        if (it.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
        } else {
            binding.empty.visibility = View.GONE
        }
    }

    private fun requestStoragePermission() {
        if (requireContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            viewModel.getAllVideo(requireContext())
        } else {
            permissionLauncher.launch(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
