package com.obvinix.videoconverter.sheet

import android.app.Application
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.view.VerificationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MediaSelectionSettings

/**
 * A link on the clipboard opens the sheet with its site; once the parse count reached 25 the
 * download button asks for the picture code first, and a wrong code keeps asking.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClipboardSheetTest {

    @Test
    fun clipboardSheetNamesTheSiteAndAsksForTheCodeAtTheLimit() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_VideoConverter)
        val activity = controller.setup().get()
        val fm = activity.supportFragmentManager
        val sheet = ClipboardBottomSheetDialog.newInstance("https://www.youtube.com/watch?v=abc")
        sheet.show(fm, null)
        fm.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("YouTube", sheet.sheetBinding.clipboardTitle.text.toString())

        MediaSelectionSettings.STORE.saveCount(25)
        sheet.sheetBinding.btnDownload.performClick()
        fm.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fm.fragments.filterIsInstance<VerificationDialog>().single()

        dialog.requireView().findViewById<EditText>(R.id.et_captcha).setText("!!!!")
        dialog.binding.btnCaptcha.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.fragments.filterIsInstance<VerificationDialog>().singleOrNull())
        assertEquals(25, MediaSelectionSettings.STORE.loadCount())
    }
}
