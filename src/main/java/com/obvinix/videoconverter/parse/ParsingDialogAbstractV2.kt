/*
 * Acts as the base bottom sheet shown while a URL is parsed. It shows the site icon and name,
 * spins a loading icon, sends a parse request through the view model, and shows an error with a
 * retry button when errorMessage emits. onViewCreated sets the order: read arguments, set up
 * views, register observers, then send the request, so observers exist before any result arrives.
 * Arguments come either as a ParseRequest parcelable or as separate index, requestPlayList and
 * "string" keys. Subclasses supply the view model and extend observeResult to handle success. One
 * rotation animator is shared by the start and stop helpers and released in onDestroyView.
 */
package com.obvinix.videoconverter.parse

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import com.obvinix.service.aidl.bean.ParseRequest
import com.obvinix.service.aidl.bean.ParseResultPSV2
import com.obvinix.videoconverter.databinding.BottomSheetParsingBinding
import com.obvinix.videoconverter.parse.vm.ParseViewModelAbstractV2
import com.obvinix.videoconverter.sheet.AbstractBottomSheetDialogFragment
import unnamed.AppLogger
import unnamed.SupportedWebsites
import unnamed.UrlMatcher
import unnamed.setThrottledClickListener

abstract class ParsingDialogAbstractV2<B : ParseResultPSV2> :
    AbstractBottomSheetDialogFragment<BottomSheetParsingBinding>() {

    abstract val viewModel: ParseViewModelAbstractV2<B>
    protected lateinit var url: CharSequence
    protected var request: ParseRequest? = null
    protected var index: Int = -1
    protected var requestPlaylist: Boolean = false
    private var animator: ObjectAnimator? = null

    protected fun readArguments() {
        // On API 33 and up the typed getParcelable is used; older versions use the untyped form.
        val request: ParseRequest? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("request", ParseRequest::class.java)
        } else {
            arguments?.getParcelable("request")
        }
        // A parcelable request takes precedence; the separate keys are read only when it is
        // absent.
        if (request != null) {
            index = request.index
            requestPlaylist = request.isRequestPlayList
            url = request.url
        } else {
            // getInt gives 0 for a missing key, which counts as a valid site index and skips the
            // URL lookup below.
            arguments?.let { index = it.getInt("index") }
            arguments?.let { requestPlaylist = it.getBoolean("requestPlayList") }
            // A missing "string" key leaves the URL empty.
            url = arguments?.getCharSequence("string") ?: ""
        }

        // A negative index, such as -1 carried in a request, falls back to matching the URL
        // against the known sites.
        if (index < 0) {
            index = UrlMatcher.findSiteIndex(url)
        }
    }

    protected fun setupViews() {
        // Without a known site, the icon and title keep their layout defaults.
        if (index > -1) {
            sheetBinding.websiteIcon.setImageResource(SupportedWebsites.getWebsiteIcons()[index])
            sheetBinding.bottomSheetTitle.text = SupportedWebsites.websiteNames[index]
        }
        // Retry puts the sheet back into the loading state, hides itself and resends the same
        // request.
        sheetBinding.btnRetry.setThrottledClickListener {
            showLoading()
            sheetBinding.btnRetry.visibility = View.INVISIBLE
            sendParseRequest()
        }
        startRotation(sheetBinding.iconLoading)
    }

    /**
     * Open so subclasses can call super, keeping this error handling, and then add their own
     * result observer.
     */
    protected open fun observeResult(index: Int) {
        viewModel.errorMessage.observe(viewLifecycleOwner) { failedMsg ->
            "liveDataObserve: $failedMsg"
            AppLogger.e("ParsingBottomSheetDialogFragment failedMsg: $failedMsg")
            showFailedMessage(failedMsg)
        }
    }

    protected fun startRotation(view: View) {
        // Makes one full turn every 2000 ms and repeats until cancelled.
        val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        objectAnimator.duration = 2000
        objectAnimator.repeatCount = ObjectAnimator.INFINITE
        objectAnimator.start()
        // Kept so stopAnimation and onDestroyView can reach the running animator.
        animator = objectAnimator
    }

    private fun showLoading() {
        sheetBinding.iconLoading.visibility = View.VISIBLE
        sheetBinding.failedText.visibility = View.GONE
        startRotation(sheetBinding.iconLoading)
    }

    private fun sendParseRequest() {
        // Copies the property into a local so the null check smart-casts it.
        val request = request
        if (request != null) {
            viewModel.parseResult(request)
        } else {
            // This path sends the title currently shown in the sheet along with the site index,
            // URL and playlist flag.
            viewModel.parseUrl(
                index,
                url.toString(),
                sheetBinding.bottomSheetTitle.text,
                requestPlaylist
            )
        }
    }

    private fun stopAnimation() {
        animator?.pause()
        animator?.cancel()
    }

    private fun showFailedMessage(failed: String) {
        // Stops the spinner before swapping the loading icon for the retry button and the failure
        // text.
        stopAnimation()
        sheetBinding.btnRetry.visibility = View.VISIBLE
        sheetBinding.iconLoading.visibility = View.GONE
        sheetBinding.failedText.text = failed
        sheetBinding.failedText.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
        observeResult(index)
        sendParseRequest()
    }

    override fun onDestroyView() {
        // Cancels before the view goes away so the animator does not keep driving a detached view;
        // the reference is then dropped.
        stopAnimation()
        animator = null
        super.onDestroyView()
    }


}
