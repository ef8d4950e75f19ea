/*
 * Shows a list of video files in a four-column grid and opens one when it is tapped. On view
 * creation it wires up the back button and the adapter, then subscribes to the view model's
 * videos, and only then calls getSelectedVideo. Any value posted to videos afterwards therefore
 * reaches the adapter. Taps hand the clicked item to the view model's openMediaFile.
 */
package com.obvinix.videoconverter.convert.video

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.obvinix.videoconverter.convert.AbstractToolBarFragment
import com.obvinix.videoconverter.convert.video.view.VideoConversionAdapter
import com.obvinix.videoconverter.convert.video.vm.ConversionFileViewModel
import com.obvinix.videoconverter.databinding.FragmentConversionFilesBinding
import unnamed.FragmentTransitions

class ConversionFilesFragment : AbstractToolBarFragment<FragmentConversionFilesBinding>() {

    /**
     * Created on first use and scoped to this fragment, so the same instance survives
     * configuration changes.
     */
    private val viewModel: ConversionFileViewModel by lazy {
        ViewModelProvider(this).get(ConversionFileViewModel::class.java)
    }
    private lateinit var adapter: VideoConversionAdapter
    override fun setupClickListeners() {
        super.setupClickListeners()
        binding.back.setOnClickListener{
            FragmentTransitions.navigate(parentFragmentManager, ConvertArgumentsFragment(), 1)
        }
        // observeFiles uses this lateinit adapter, so this method must run before observeFiles, or
        // the access throws.
        adapter = VideoConversionAdapter(this)
        adapter.setOnItemClickListener {
            viewModel.openMediaFile(requireContext(), it)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4,
            GridLayoutManager.VERTICAL, false)
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        observeFiles()
        loadFiles()
    }

    private fun observeFiles() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and each new view
        // gets a fresh subscription.
        viewModel.videos.observe(viewLifecycleOwner, Observer { files ->
            adapter.setData(files)
        })
    }

    private fun loadFiles() {
        viewModel.getSelectedVideo()
    }
}
