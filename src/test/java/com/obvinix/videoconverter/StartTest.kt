/*
 * Starts the app through AppHost and checks on the live MainActivity that the service binder
 * reached ParseRepositoryV2. It also checks that each of the four tabs swaps the page fragment
 * kept under the tag MY_FRAGMENT. It then closes the activity while the downloading tab is
 * selected, launches MainActivity again and expects it to open on HomeFragment.
 */
package com.obvinix.videoconverter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.convert.ConvertFragment
import com.obvinix.videoconverter.downloaded.DownloadedFragment
import com.obvinix.videoconverter.downloading.DownloadingFragment
import com.obvinix.videoconverter.home.HomeFragment
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ParseRepositoryV2

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appStartsBindsTheServiceAndSwitchesItsFourTabs() {
        val scenario = AppHost.start()
        scenario.onActivity { activity ->
            assertTrue(activity is MainActivity)
            // DownloaderApp bound the service and handed its binder to the parser holder.
            assertNotNull(ParseRepositoryV2.parser)

            val fm = (activity as FragmentActivity).supportFragmentManager
            assertTrue(fm.findFragmentByTag("MY_FRAGMENT") is HomeFragment)
            val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
            assertEquals(4, tabs.tabCount)
            // mapOf keeps insertion order, so tabs 1, 2, 3 and then 0 are selected; home comes
            // last because tab 0 already shows HomeFragment at start, and selecting it first would
            // not change the page.
            val pages = mapOf(
                1 to ConvertFragment::class, 2 to DownloadingFragment::class,
                3 to DownloadedFragment::class, 0 to HomeFragment::class
            )
            for ((position, page) in pages) {
                tabs.getTabAt(position)!!.select()
                // Runs the pending fragment transaction so the lookup below sees the new page.
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(page.isInstance(fm.findFragmentByTag("MY_FRAGMENT")))
            }
            tabs.getTabAt(2)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // left on the downloading tab, the app starts again on the home page
        scenario.close()
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            assertTrue((activity as FragmentActivity).supportFragmentManager.findFragmentByTag("MY_FRAGMENT") is HomeFragment)
        }
    }
}
