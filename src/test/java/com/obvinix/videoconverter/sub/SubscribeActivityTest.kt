package com.obvinix.videoconverter.sub

import android.app.Application
import android.os.Looper
import com.obvinix.videoconverter.DownloaderApp
import com.obvinix.videoconverter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.SubscribeRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscribeActivityTest {

    @Test
    fun unreachableGoodsKeepLayoutPricesAndBuyOpensTheChosenCheckout() {
        // The main process's start has set this (analytics reads it).
        DownloaderApp.instance = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        val monthPrice = activity.findViewById<android.widget.TextView>(R.id.month_price).text.toString()
        activity.findViewById<android.view.View>(R.id.layout_year).performClick()

        // The carts load off the main thread; buy does nothing until they are there.
        var started: android.content.Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<android.view.View>(R.id.buy).performClick()
            started = shadowOf(activity).nextStartedActivity
            if (started != null) break
            Thread.sleep(50)
        }

        assertNotNull(started)
        assertEquals(PayActivity::class.java.name, started!!.component!!.className)
        assertEquals("https://checkout.example/cart?plan=year", SubscribeRepository.currentUrl)
        // The goods list failed (no server), so the price label keeps its layout text.
        assertEquals(monthPrice, activity.findViewById<android.widget.TextView>(R.id.month_price).text.toString())
    }
}
