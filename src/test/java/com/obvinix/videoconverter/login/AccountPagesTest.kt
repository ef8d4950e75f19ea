package com.obvinix.videoconverter.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.idleUntil
import com.obvinix.videoconverter.host.startFromConvertTab
import com.obvinix.videoconverter.host.tap
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.standin.AccountServer
import servers.standin.StandInServer
import unnamed.TaskRecorder
import unnamed.UserPrefs

/**
 * The account pages, from the Convert tab's profile icon, against the account server's stand-in.
 * One class a job: each starts the app in a new JVM, as a new app process starts its account anew.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AccountPages {
    lateinit var page: LoginActivity
    private lateinit var app: ActivityScenario<Activity>

    @After
    fun closeApp() = app.close()

    fun openLogin() {
        app = AppHost.start()
        page = Robolectric.buildActivity(LoginActivity::class.java, app.startFromConvertTab(R.id.profile)).setup().get()
    }

    fun destination() =
        (page.supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment).navController.currentDestination!!.id

    fun type(id: Int, text: String) {
        val field = page.findViewById<EditText>(id)
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap as a user makes it: once the control is enabled, and not within its 1 s repeat guard. */
    fun click(id: Int) {
        idleUntil { page.findViewById<View>(id).isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(page.findViewById(id))
    }

    /**
     * A tap on the link [word] inside a text, at the word's middle (halfway between its edges: the
     * default graphics place a styled run's edges, not each letter).
     */
    fun tapLink(id: Int, word: String) {
        val text = page.findViewById<TextView>(id)
        val start = text.text.indexOf(word)
        val line = text.layout.getLineForOffset(start)
        val x = text.totalPaddingLeft + (text.layout.getPrimaryHorizontal(start) + text.layout.getPrimaryHorizontal(start + word.length)) / 2
        val y = text.totalPaddingTop + (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2
        tap(text, x.toInt(), y)
    }

    fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_msg).text.toString()
    }

    /** Asks for a code on the open page and reads it from the stand-in's mail log. */
    fun emailedCode(email: String): String {
        type(R.id.edit_text_email, email)
        click(R.id.get_code)
        idleUntil { StandInServer.log.any { it.startsWith("mail to $email:") } }
        return StandInServer.log.last { it.startsWith("mail to $email:") }.substringAfterLast(' ').also {
            StandInServer.log.removeAll { line -> line.startsWith("mail to $email:") }
        }
    }

    fun register(email: String, password: String, wrongCodeFirst: Boolean = false) {
        tapLink(R.id.recommend_to_sign_up, page.getString(R.string.sign_up))
        assertEquals(R.id.navigation_register, destination())
        val code = emailedCode(email)
        type(R.id.edit_text_password, password)
        if (wrongCodeFirst) {
            type(R.id.edit_text_code, if (code == "123456") "654321" else "123456")
            assertEquals(page.getString(R.string.verify_code_wrong_1), toastAfter { click(R.id.login_email_btn) })
            assertEquals(R.id.navigation_register, destination())
        }
        type(R.id.edit_text_code, code)
        click(R.id.login_email_btn)
        idleUntil { destination() == R.id.navigation_user }
    }

    fun logIn(email: String, password: String) {
        // the page first fills in the saved login (read off the main thread), checking remember me
        idleUntil { page.findViewById<CheckBox>(R.id.remember_me).isChecked }
        type(R.id.edit_text_email, email)
        type(R.id.edit_text_password, password)
        click(R.id.login_email_btn)
    }

    fun signOut() {
        click(R.id.log_out)
        tap(page.supportFragmentManager.findFragmentByTag("signOutDialog")!!.requireView().findViewById(R.id.confirm))
        idleUntil { destination() == R.id.navigation_login }
    }

}

class RegisterTest : AccountPages() {
    @Test
    fun registerWithTheEmailedCodeSignsInAndTheUserPageShowsTheEmailAndTheOffer() {
        openLogin()
        register("new@mail.example", "abcd1234", wrongCodeFirst = true)
        idleUntil { page.findViewById<TextView>(R.id.email)?.text.toString() == "new@mail.example" }
        assertEquals("new@mail.example", UserPrefs.getEmail(page))
        assertEquals(page.getString(R.string.discount_title_2), page.findViewById<TextView>(R.id.discount_title_normal).text.toString())
    }

}

class LogInTest : AccountPages() {
    @Test
    fun logInWithThePasswordAndAWrongOneShowsItsMessage() {
        openLogin()
        register("user@mail.example", "abcd1234")
        signOut()
        assertEquals(page.getString(R.string.incorrect_account_or_password), toastAfter { logIn("user@mail.example", "wrong9876") })
        assertFalse(TaskRecorder().canStart(page, 1))

        // a subscription, given on the server: the login opens the VIP page and downloads may start
        AccountServer.grant("user@mail.example", 8382)
        logIn("user@mail.example", "abcd1234")
        idleUntil { destination() == R.id.navigation_vip }
        assertTrue(TaskRecorder().canStart(page, 1))
        // the log-in registered this device: the page counts it, and the server holds it
        idleUntil { page.findViewById<TextView>(R.id.devices_value)?.text.toString() == "1/3" }
        assertEquals(setOf(UserPrefs.getDeviceId(page)), AccountServer.devices("user@mail.example", 8382))
    }

}

class DeviceLimitTest : AccountPages() {
    @Test
    fun aLogInPastTheAccountsDevicesShowsTheLimitAndKeepsNobodySignedIn() {
        openLogin()
        register("busy@mail.example", "abcd1234")
        signOut()
        AccountServer.grant("busy@mail.example", 8382, totalDevices = 1)
        AccountServer.devices("busy@mail.example", 8382).add("another phone")
        logIn("busy@mail.example", "abcd1234")
        idleUntil { page.supportFragmentManager.findFragmentByTag("device") != null }
        assertEquals(R.id.navigation_login, destination())
        assertNull(UserPrefs.getLoginModel(page))
        assertFalse(TaskRecorder().canStart(page, 1))
        assertEquals(setOf("another phone"), AccountServer.devices("busy@mail.example", 8382))
    }

}

class ForgotPasswordTest : AccountPages() {
    @Test
    fun forgotPasswordSetsANewPasswordThatLogsIn() {
        openLogin()
        register("forgot@mail.example", "abcd1234")
        signOut()
        tap(page.findViewById(R.id.forgot_password))
        idleUntil { destination() == R.id.navigation_forgot }
        val code = emailedCode("forgot@mail.example")
        type(R.id.edit_text_password, "newpass5678")
        type(R.id.edit_text_code, code)
        click(R.id.login_email_btn)
        idleUntil { destination() == R.id.navigation_login }
        logIn("forgot@mail.example", "newpass5678")
        idleUntil { destination() == R.id.navigation_user }
    }

}

class SignOutTest : AccountPages() {
    @Test
    fun signOutThroughTheConfirmDialogForgetsTheLogin() {
        openLogin()
        register("leave@mail.example", "abcd1234")
        assertNotEquals(null, UserPrefs.getLoginModel(page))
        signOut()
        assertNull(UserPrefs.getLoginModel(page))

        // the Google button starts Google's sign-in (no Play services here: it stops there)
        tap(page.findViewById(R.id.login_btn))
        assertEquals(SignInHubActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // back from the login page shown after sign-out leaves the account pages
        tap(page.findViewById(R.id.login_back))
        assertTrue(page.isFinishing)
    }
}
