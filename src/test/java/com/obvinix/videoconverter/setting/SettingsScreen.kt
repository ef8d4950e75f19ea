package com.obvinix.videoconverter.setting

import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.startFromConvertTab
import com.obvinix.videoconverter.host.scrollToAndTap
import org.robolectric.Robolectric

/** The settings screen as a user opens it: the app's start, the Convert tab, its settings icon. */
object SettingsScreen {
    fun open(): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java, AppHost.start().startFromConvertTab(R.id.setting)).setup().get()
}

/** A drag of the settings page that brings row [id] into view, then a tap on the row. */
fun SettingActivity.tapRow(id: Int) = scrollToAndTap(findViewById(id))
