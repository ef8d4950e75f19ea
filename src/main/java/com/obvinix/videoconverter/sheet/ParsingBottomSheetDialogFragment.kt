/*
 * Shows a loading sheet while ParseViewModel parses the text passed in the arguments, then hands
 * the result to the next dialog. onViewCreated reads the arguments and resolves the website icon
 * and title. It registers the result and error observers before starting the parse, so neither
 * outcome is missed. A non-null result opens PlayListParseResultDialog or
 * ParseBottomSheetDialogFragment depending on the playlist flag, stops the spinner and dismisses
 * this sheet. An error shows the message and a retry button, and retry restarts the spinner and
 * issues the same parse again.
 */
package com.obvinix.videoconverter.sheet

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obvinix.videoconverter.databinding.BottomSheetParsingBinding
import com.obvinix.videoconverter.sheet.vm.ParseViewModel
import unnamed.Logger
import unnamed.SupportedWebsites as WebsiteInfo
import unnamed.UrlMatcher as WebsiteMatcher
import unnamed.setThrottledClickListener as onClick

class ParsingBottomSheetDialogFragment :
    AbstractBottomSheetDialogFragment<BottomSheetParsingBinding>() {
    companion object

    private val viewModel by lazy { ViewModelProvider(this)[ParseViewModel::class.java] }

    private lateinit var string: CharSequence
    private var playListRequested: Boolean = false
    private var websiteIndex = -1
    private var rotationAnimator: ObjectAnimator? = null
    private fun readArguments() {
        // Bundle.getInt returns 0 for a missing key, so -1 only remains when there are no
        // arguments at all.
        arguments?.let { websiteIndex = it.getInt("index") }
        arguments?.let { playListRequested = it.getBoolean("requestPlayList") }
        string = arguments?.getCharSequence("string") ?: ""

    }


    private fun setupViews() {
        // A negative index means no site was passed, so the matcher derives one from the text. Any
        // result above -1 indexes both the icon array and the name array, so those arrays must
        // share the matcher's indexing.
        if (websiteIndex < 0) websiteIndex =
            WebsiteMatcher.findSiteIndex(string)
        if (websiteIndex > -1) {
            sheetBinding.websiteIcon.setImageResource(WebsiteInfo.getWebsiteIcons()[websiteIndex])
            sheetBinding.bottomSheetTitle.setText(WebsiteInfo.websiteNames[websiteIndex])
        }
       // Retry hides its own button and shows the spinner before re-parsing, so it cannot be
       // tapped again until showError brings it back.
       sheetBinding.btnRetry.onClick {
            showLoading()
            sheetBinding.btnRetry.visibility = View.INVISIBLE
            // The current title text is sent again, so a retry repeats the request made in
            // onViewCreated.
            viewModel.parse(
                string.toString(),
                sheetBinding.bottomSheetTitle.text,
                playListRequested
            )

        }
        startRotation(sheetBinding.iconLoading)
    }
    private fun startRotation(iconLoading: View) {
        // The animator is kept in a field so stopAnimation can halt whichever spin is running.
        rotationAnimator =
            ObjectAnimator.ofFloat(
                iconLoading,
                "rotation",
                0f,
                360f
            ).apply {
                // One full turn every 2000 ms, repeated until stopAnimation cancels it.
                duration = 2000
                repeatCount = ObjectAnimator.INFINITE
                start()
            }

    }

    /**
     * The index is forwarded unchanged to the result dialog, which uses it to pick the website
     * icon.
     */
    private fun observeResults(index: Int) {
        viewModel.parseResult.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            if (playListRequested) {
                // The next dialog goes on the activity's fragment manager, so it stays open after
                // this sheet dismisses itself.
                PlayListParseResultDialog.newInstance(index, string.toString())
                    .show(requireActivity().supportFragmentManager, "bottomFragment")

            } else {
                ParseBottomSheetDialogFragment.newInstance(index, string.toString())
                    .show(requireActivity().supportFragmentManager, "bottomFragment")
            }
            stopAnimation()
            dismiss()
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { failedMsg ->
            "liveDataObserve: $failedMsg"
            Logger.e("ParsingBottomSheetDialogFragment failedMsg: $failedMsg")
            // The spinner stays hidden and the retry button stays visible until the user retries.
            showError(failedMsg)

        }

    }
    private fun showLoading() {
        sheetBinding.iconLoading.visibility = View.VISIBLE
        sheetBinding.failedText.visibility = View.GONE
        startRotation(sheetBinding.iconLoading)
    }
    private fun stopAnimation() {
        // The animator is paused and then cancelled, so the icon stays at its current angle.
        rotationAnimator?.pause()
        rotationAnimator?.cancel()
    }
    private fun showError(failedMsg: String) {
        stopAnimation()
        sheetBinding.btnRetry.visibility = View.VISIBLE
        sheetBinding.iconLoading.visibility = View.GONE
        sheetBinding.failedText.text = failedMsg
        sheetBinding.failedText.visibility = View.VISIBLE
    }


    /**
     * readArguments must run first, because setupViews and the parse call both read the fields it
     * fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
        observeResults(websiteIndex)
        viewModel.parse(
            string.toString(),
            sheetBinding.bottomSheetTitle.text,
            playListRequested
        )

    }
}
