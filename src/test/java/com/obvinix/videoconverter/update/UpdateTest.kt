package com.obvinix.videoconverter.update

import android.app.Application
import android.os.Looper
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.setting.vm.SettingViewModel
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppPaths

/**
 * The update check and the in-app APK download through the update view model. The update server
 * is out of reach here; the APK comes from a local HTTP server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateTest {
    private val apk = ByteArray(200_000) { (it * 7).toByte() }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/app.apk") { ex ->
            ex.responseHeaders.add("Accept-Ranges", "bytes")
            if (ex.requestMethod == "HEAD") ex.sendResponseHeaders(200, -1) else {
                ex.sendResponseHeaders(200, apk.size.toLong())
                ex.responseBody.use { it.write(apk) }
            }
            ex.close()
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun downloadApk(path: String): Boolean? {
        DownloaderApp.instance = RuntimeEnvironment.getApplication()
        val vm = SettingViewModel()
        vm.versionCheckLiveData.value = VersionCheck(needUpdate = 1, downloadURL = "http://127.0.0.1:${server.address.port}$path")
        vm.downloadApk()
        waitFor { vm.finishedLiveData.value != null }
        return vm.finishedLiveData.value
    }

    @Test
    fun anUnreachableUpdateServerGivesNoVersionAndNoCount() {
        val vm = SettingViewModel()
        vm.checkUpdateV2()
        waitFor { vm.downloadJob!!.isCompleted }
        assertEquals(true, vm.downloadJob!!.isCompleted)
        assertEquals(0, vm.checkCount)
        assertNull(vm.versionCheckLiveData.value)
    }

    @Test
    fun theApkIsDownloadedToTheUpdateFolder() {
        assertEquals(true, downloadApk("/app.apk"))
        assertArrayEquals(apk, File(AppPaths.updateDir, "app.apk").readBytes())
    }

    @Test
    fun aMissingApkFinishesAsFailed() {
        assertEquals(false, downloadApk("/missing.apk"))
    }
}
