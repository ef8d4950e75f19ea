/*
 * A base fragment for screens that share a top bar. In onViewCreated it binds the merged top-bar
 * layout from the fragment root. Subclasses then call setupClickListeners to wire the profile,
 * settings and premium buttons and to apply gesture insets. Premium visibility is refreshed from
 * the current account on every resume. includeLayoutBinding must be bound before
 * setupClickListeners or onResume touch it.
 */
package com.obvinix.videoconverter.convert

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.obvinix.base.component.BaseFragmentVB
import com.obvinix.videoconverter.databinding.MergeTopBarBinding
import com.obvinix.videoconverter.login.LoginActivity
import com.obvinix.videoconverter.setting.SettingActivity
import com.obvinix.videoconverter.sub.SubscribeActivity
import unnamed.AccountHelper
import unnamed.AppLogger
import unnamed.setThrottledClickListener

abstract class AbstractToolBarFragment <T : ViewBinding?> (
) : BaseFragmentVB<T>() {

    /**
     * Assigned only in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var includeLayoutBinding: MergeTopBarBinding

    override fun setupWindowInsets() {
        try {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
                val systemGestures = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
                // Only the top padding follows the system-gesture inset; the other sides keep
                // their current padding.
                v.setPadding(
                    v.paddingLeft, systemGestures.top, v.paddingRight, v.paddingBottom
                )
                // Returning CONSUMED stops child views from receiving these insets.
                WindowInsetsCompat.CONSUMED
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }


    override fun onResume() {
        super.onResume()
        // Rechecks the account on each resume, so the premium button reflects account changes made
        // while this screen was hidden.
        updatePremiumState()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top bar's views sit inside the fragment's own root view, so they are bound from
        // binding.root.
        includeLayoutBinding = MergeTopBarBinding.bind(binding.root)
    }

    open fun setupClickListeners() {
        includeLayoutBinding.profile.setThrottledClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    LoginActivity::class.java
                )
            )
        }
        includeLayoutBinding.setting.setOnClickListener { openSettings(it) }
        updatePremiumState()
        setupWindowInsets()
    }

    fun updatePremiumState() {
        val account = AccountHelper.getInstance().getAccountModel()
        // A null account counts as not permitted, so the premium button is shown.
        if (account?.isPermissionValid == true) {
            includeLayoutBinding.premium.visibility = View.GONE
        } else {
            includeLayoutBinding.premium.visibility = View.VISIBLE
            includeLayoutBinding.premium.setThrottledClickListener {
                startActivity(
                    Intent(
                        requireContext(),
                        SubscribeActivity::class.java
                    )
                )
            }
        }
    }

    private fun openSettings(view: View) {
        startActivity(Intent(context, SettingActivity::class.java))
    }
}
