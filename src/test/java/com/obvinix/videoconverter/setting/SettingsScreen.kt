package com.obvinix.videoconverter.setting

import android.graphics.Rect
import android.view.View
import android.widget.ScrollView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.startFromConvertTab
import com.obvinix.videoconverter.host.tap
import org.robolectric.Robolectric

/** The settings screen as a user opens it: the app's start, the Convert tab, its settings icon. */
object SettingsScreen {
    fun open(): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java, AppHost.start().startFromConvertTab(R.id.setting)).setup().get()
}

/** A drag of the settings page that brings row [id] to its top (or the page's end into view), then a tap on the row. */
fun SettingActivity.tapRow(id: Int) {
    val row = findViewById<View>(id)
    val page = findViewById<ScrollView>(R.id.scrollView)
    val inPage = Rect().also { row.getDrawingRect(it); page.offsetDescendantRectToMyCoords(row, it) }
    page.scrollTo(0, inPage.top)
    tap(row)
}
