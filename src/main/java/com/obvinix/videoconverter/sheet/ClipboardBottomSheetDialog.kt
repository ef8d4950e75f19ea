/*
 * Bottom sheet that shows a URL from its arguments, together with the icon and name of the site
 * that URL matches. The download button goes through a usage counter in
 * MediaSelectionSettings.STORE. Once the counter has reached 25, a VerificationDialog must succeed
 * before startDownload runs. startDownload increments the counter, closes the sheet and hands the
 * site index and URL to the parsing dialog.
 */
package com.obvinix.videoconverter.sheet

import android.os.Bundle
import android.view.View
import com.obvinix.videoconverter.databinding.BottomSheetClipboardBinding
import com.obvinix.videoconverter.view.VerificationDialog
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.MediaSelectionSettings
import unnamed.SupportedWebsites
import unnamed.UrlMatcher
import unnamed.setThrottledClickListener
import unnamed.showParsingDialogV2 as showParsingDialog

class ClipboardBottomSheetDialog : AbstractBottomSheetDialogFragment<BottomSheetClipboardBinding>() {

    private var siteIndex = 0

    private lateinit var url: CharSequence

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        // A missing "url" argument gives an empty string, so url is always initialised before it
        // is used below.
        url = arguments?.getCharSequence("url")?: ""
        sheetBinding.editQuery.text = url

        siteIndex = UrlMatcher.findSiteIndex(url)
        // An index of -1 means no site matched; the icon and title then keep their layout
        // defaults, and -1 is still passed on in startDownload.
        if (siteIndex > -1) {
            sheetBinding.websiteIcon.setImageResource(SupportedWebsites.getWebsiteIcons()[siteIndex])
            sheetBinding.clipboardTitle.setText(SupportedWebsites.websiteNames[siteIndex])
        }

        sheetBinding.btnDownload.setThrottledClickListener {
            // From a count of 25 on, verification is required before downloading
            if (MediaSelectionSettings.STORE.loadCount() >= 25) {
                verifyThenDownload()
                return@setThrottledClickListener
            }
            startDownload()
        }
    }

    private fun verifyThenDownload() {
        val verificationDialog = VerificationDialog().also {
            it.setOnVerifiedListener {
                // After verification the counter starts again from 0, so this download and the
                // next 24 skip verification.
                MediaSelectionSettings.STORE.saveCount(0) // reset
                startDownload()
            }
        }

        verificationDialog.show(requireActivity().supportFragmentManager, null)
    }

    private fun startDownload() {
        AnalyticsTracker3.logEvent(requireContext(), "URL_Add", "Y")
        // Every download adds 1 here, including one made straight after verification, so the reset
        // value of 0 becomes 1 at once.
        MediaSelectionSettings.STORE.saveCount(MediaSelectionSettings.STORE.loadCount() + 1)

        // The sheet is dismissed before the parsing dialog opens. The values it needs are copied
        // into locals beforehand.
        dismiss()
        AppLogger.logMessage("ClipboardBottomSheetDialog click analyze, url:$url")
        val index = siteIndex
        val query = url
        showParsingDialog(index, query)
    }



    companion object {
        /**
         * The URL is stored in the arguments so that the sheet can be recreated after a
         * configuration change.
         */
        fun newInstance(url: String): ClipboardBottomSheetDialog {
            val dialog = ClipboardBottomSheetDialog()
            val args = Bundle()
            args.putCharSequence("url", url)
            dialog.arguments = args
            return dialog
        }
    }
}
