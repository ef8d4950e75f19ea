package com.obvinix.videoconverter.login

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterPageTest {

    @Test
    fun signUpLinkOpensRegisterAndBadEmailShowsItsError() {
        DownloaderApp.instance = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val link = activity.findViewById<TextView>(R.id.recommend_to_sign_up)
        val text = link.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(link)
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment
        assertEquals(R.id.navigation_register, host.navController.currentDestination!!.id)

        val email = activity.findViewById<EditText>(R.id.edit_text_email)
        email.requestFocus()
        email.setText("not-an-email")
        email.clearFocus()
        shadowOf(Looper.getMainLooper()).idle()

        val error = activity.findViewById<TextView>(R.id.email_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.email_format_incorrect), error.text.toString())
        assertFalse(activity.findViewById<View>(R.id.login_email_btn).isEnabled)
    }
}
