package com.obvinix.videoconverter.update

import android.app.Application
import android.os.Looper
import com.obvinix.videoconverter.setting.vm.SettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Pending until DownloaderApp (hence AppPaths and UpdateViewModel) compiles: move to src/test/java.
 * The update server is out of reach here, so a check fails the way the view model handles it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckTest {
    @Test
    fun anUnreachableUpdateServerGivesNoVersionAndNoCount() {
        val vm = SettingViewModel()
        vm.checkUpdateV2()
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.downloadJob!!.isActive && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, vm.downloadJob!!.isCompleted)
        assertEquals(0, vm.checkCount)
        assertNull(vm.versionCheckLiveData.value)
    }
}
