/*
 * Tests the update check against the update server, which serves the release set by
 * UpdateServer.release with a version, notes, a number and the APK bytes. UpdateTest checks the
 * up-to-date answer, then an offer whose update installs the served APK. OfferAtStartTest and
 * ForcedUpdateTest set a release before the app starts and check what the start shows.
 * UpdateDownloadTest calls the view model's download with no app screen around it. checkForUpdates
 * and updateDialog wait on the fragment tags "checkingUpdate" and "update".
 */
package com.obvinix.videoconverter.update

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.idleUntil
import com.obvinix.videoconverter.host.startFromConvertTab
import com.obvinix.videoconverter.host.tap
import com.obvinix.videoconverter.setting.SettingActivity
import com.obvinix.videoconverter.setting.SettingsScreen
import com.obvinix.videoconverter.setting.tapRow
import com.obvinix.videoconverter.setting.vm.SettingViewModel
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.standin.StandInServer
import servers.standin.UpdateServer
import unnamed.AppPaths

/**
 * 300,000 bytes of a fixed pattern (the index times 7, kept to its low byte), so a byte-for-byte
 * compare catches truncation or reordering. For example, index 37 gives 259, which is stored as
 * byte 3.
 */
private val apk = ByteArray(300_000) { (it * 7).toByte() }

private fun checkForUpdates(settings: SettingActivity) {
    // The row is tapped only once no check fragment is present.
    idleUntil { settings.supportFragmentManager.findFragmentByTag("checkingUpdate") == null }
    settings.tapRow(R.id.check)
}

private fun updateDialog(settings: FragmentActivity): DialogFragment {
    // The as? cast gives null for a missing fragment or one of another type, so the wait keeps
    // polling until the dialog is actually showing.
    idleUntil { (settings.supportFragmentManager.findFragmentByTag("update") as? DialogFragment)?.dialog?.isShowing == true }
    return settings.supportFragmentManager.findFragmentByTag("update") as DialogFragment
}

/** Settings' update check against the update server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Test
    fun upToDateThenAnOfferWhoseUpdateInstallsTheServedApk() {
        val settings = SettingsScreen.open()
        // no newer release at the start's check: no new-version mark
        assertEquals(View.GONE, settings.findViewById<View>(R.id.check_red_point).visibility)
        checkForUpdates(settings)
        var upToDate: View? = null
        idleUntil {
            // The up-to-date answer is found by its check_ok button in any fragment's view,
            // whatever that fragment's tag.
            upToDate = settings.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById(R.id.check_ok) }
            upToDate != null
        }
        tap(upToDate!!)
        assertTrue(settings.supportFragmentManager.fragments.none { it.view?.findViewById<View>(R.id.check_ok) != null })

        // The release is set while the app runs, so only the next check sees it.
        UpdateServer.release("2.4.0", "Faster downloads", 0, apk)
        checkForUpdates(settings)
        val offer = updateDialog(settings).requireView()
        assertEquals("V2.4.0", offer.findViewById<TextView>(R.id.version).text.toString())
        assertEquals("Faster downloads", offer.findViewById<TextView>(R.id.new_version_content).text.toString())

        // the device allows this app to install packages
        shadowOf(settings.packageManager).setCanRequestPackageInstalls(true)
        // Installing is allowed on the line above, before Update is tapped.
        tap(offer.findViewById(R.id.update))
        // Waiting for ACTION_VIEW passes over any other started intent; the install is started
        // once the download is done.
        idleUntil { shadowOf(settings).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(settings).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.obvinix.videoconverter.fileprovider", "${install.data!!.scheme}://${install.data!!.authority}")
        assertArrayEquals(apk, File(AppPaths.updateDir, "app.apk").readBytes())
    }

}

/** One class a screen's start: each starts the app in a new JVM, as a new app process. */
@RunWith(RobolectricTestRunner::class)
class OfferAtStartTest {
    @Test
    fun anOfferAtStartMarksTheSettingsPage() {
        // The release is set before the start, so the app's own check at start finds it.
        UpdateServer.release("2.4.0", "Faster downloads", 0, apk)
        val app = AppHost.start()
        // The offer is closed without updating, yet the settings page still shows the new-version
        // mark.
        app.onActivity { main -> tap(updateDialog(main as FragmentActivity).requireView().findViewById(R.id.close)) }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, app.startFromConvertTab(R.id.setting)).setup().get()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.check_red_point).visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    @Test
    fun aForcedOfferShowsAtStartWithNoTapAndBackKeepsIt() {
        // The third argument is 101 here, where the other tests pass 0. This offer appears with no
        // tap.
        UpdateServer.release("3.0.0", "Required fixes", 101, apk)
        var forced: DialogFragment? = null
        AppHost.start().onActivity { main ->
            val fragments = (main as FragmentActivity).supportFragmentManager
            idleUntil {
                forced = fragments.findFragmentByTag("update") as? DialogFragment
                forced?.dialog?.isShowing == true
            }
        }
        assertEquals("V3.0.0", forced!!.requireView().findViewById<TextView>(R.id.version).text.toString())
        // Back is pressed on the dialog itself. Afterwards the dialog still shows and the fragment
        // is still added.
        forced!!.dialog!!.onBackPressed()
        idleUntil { true }
        assertTrue(forced!!.dialog!!.isShowing)
        assertTrue(forced!!.isAdded)
    }
}

/** The APK download through the update view model when the server has no such file. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateDownloadTest {

    @Test
    fun aMissingApkFinishesAsFailed() {
        // The server is started by hand, and DownloaderApp.instance is set to the plain
        // Application that @Config supplies, since AppHost is not used here.
        StandInServer.start()
        DownloaderApp.instance = RuntimeEnvironment.getApplication()
        val vm = SettingViewModel()
        // The download URL names a file the server does not have, so finishedLiveData ends as
        // false, not true.
        vm.versionCheckLiveData.value = VersionCheck(needUpdate = 1, downloadURL = "https://www.files.example/update/app.apk")
        vm.downloadApk()
        idleUntil { vm.finishedLiveData.value != null }
        assertEquals(false, vm.finishedLiveData.value)
    }
}
