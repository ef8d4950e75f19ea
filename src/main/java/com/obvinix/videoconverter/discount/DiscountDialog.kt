/*
 * Shows a full-width discount pop-up that cannot be closed by tapping outside, logs an analytics
 * event when it appears and for each button, and sends the user on to subscribing or logging in.
 * The boolean "login" argument, read in setupViews, picks the route: true opens SubscribeActivity
 * with comeFrom set to 999, false opens LoginActivity. onViewCreated sets up the dialog window and
 * only then calls setupViews, which wires the buttons through the binding.
 */
package com.obvinix.videoconverter.discount

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.DialogDiscountBinding
import com.obvinix.videoconverter.login.LoginActivity
import com.obvinix.videoconverter.sub.SubscribeActivity
import com.obvinix.videoconverter.view.AbstractDialogFragment
import unnamed.AnalyticsTracker3

class DiscountDialog :
    AbstractDialogFragment<DialogDiscountBinding>() {

    companion object {

    }

    /**
     * Stays false when the arguments bundle or its "login" key is missing, so See Offer then opens
     * LoginActivity.
     */
    private var fromLogin: Boolean = false

    private fun onCloseClick(view: View) {
        AnalyticsTracker3.instance.logIntEvent("Discount_Close", 1)
        dismiss()
    }

    private fun onSeeOfferClick(view: View) {
        AnalyticsTracker3.instance.logIntEvent("Discount_SeeOffer", 1)
        if (fromLogin) {
            val intent = Intent(requireContext(), SubscribeActivity::class.java)
            intent.putExtra("comeFrom", 999)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            startActivity(intent)
        }
        // The dialog closes after either activity is started, so it is not still showing when the
        // user comes back.
        dismiss()
    }

    fun setupViews() {
        arguments?.let {
            fromLogin = it.getBoolean("login", false)
        }
        binding.atLeast.mText = getString(R.string.discount_title_1)
        binding.close.setOnClickListener { onCloseClick(it) }
        binding.seeOffer.setOnClickListener { onSeeOfferClick(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(false)
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own background
        // shows instead of the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        AnalyticsTracker3.instance.logIntEvent("Discount_PopUp", 1)
        setupViews()
    }
}
