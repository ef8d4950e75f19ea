/*
 * The conversion home screen. It wires the shared top bar through the base class, then adds two
 * buttons that open either the video picker or the list of converted outputs through
 * FragmentTransitions on the parent fragment manager.
 */
package com.obvinix.videoconverter.convert

import android.os.Bundle
import android.view.View
import com.obvinix.videoconverter.convert.video.VideoSelectFragment
import com.obvinix.videoconverter.databinding.FragmentConvertBinding
import unnamed.FragmentTransitions

class ConvertFragment : AbstractToolBarFragment<FragmentConvertBinding>() {



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so includeLayoutBinding is already bound when the base
        // listeners use it.
        setupClickListeners()
    }

    override fun setupClickListeners() {
        // The base wiring runs first, then the buttons specific to this screen.
        super.setupClickListeners()
        binding.convertVideo.setOnClickListener { openVideoSelect(it) }
        binding.outputVideo.setOnClickListener { openConverted(it) }
    }

    private fun openVideoSelect(view: View) {
        FragmentTransitions.showFragment(parentFragmentManager, VideoSelectFragment(), 1)
    }

    private fun openConverted(view: View) {
        FragmentTransitions.showFragment(parentFragmentManager, ConvertedFragment(), 1)
    }


}
