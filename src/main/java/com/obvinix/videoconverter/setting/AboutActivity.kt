/*
 * Shows the about screen: when the status bar is tall it offsets the toolbar and icon, then binds
 * the back, privacy and policy views to click handlers.
 */
package com.obvinix.videoconverter.setting

import android.os.Bundle
import android.view.View
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.videoconverter.databinding.ActivityAboutBinding
import unnamed.ViewUtils

class AboutActivity : BaseActivityVB<ActivityAboutBinding?>() {
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Above 100, the value 50 is passed to the ViewUtils top margin and top padding helpers;
        // at 100 or less the layout is left as inflated.
        if (statusBarHeight > 100) {
            ViewUtils.adjustTopMargin(binding.toolbar, 50)
            ViewUtils.adjustTopPadding(binding.icon, 50)
        }
        binding.aboutBack.setOnClickListener { view -> onBackClick(view) }
        binding.privacy.setOnClickListener { view -> onPrivacyClick(view) }
        binding.policy.setOnClickListener { view -> onPolicyClick(view) }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * 应用隐私协议点击
     */
    private fun onPolicyClick(view: View) {
        // TODO: 点击
    }

    /**
     * 隐私权政策点击
     */
    private fun onPrivacyClick(view: View) {
        // TODO: 点击
    }
}
