package com.obvinix.videoconverter.sub

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SubscribeRepository

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    @Test
    fun thePlansShowTheGoodsListPricesAndBuyOpensTheChosenCheckout() {
        var open: Intent? = null
        AppHost.start().onActivity { main ->
            main.findViewById<TabLayout>(R.id.main_tab).getTabAt(1)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View>(R.id.premium).performClick()
            open = shadowOf(main).nextStartedActivity
        }
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, open).setup().get()
        val price = { id: Int -> activity.findViewById<TextView>(id).text.toString() }

        // The goods list and the carts load off the main thread; buy does nothing until the carts are there.
        var started: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (price(R.id.lifetime_price).startsWith("$49.99")) {
                activity.findViewById<View>(R.id.layout_year).performClick()
                activity.findViewById<View>(R.id.buy).performClick()
                started = shadowOf(activity).nextStartedActivity
                if (started != null) break
            }
            Thread.sleep(20)
        }
        assertEquals(listOf("$9.99/Month", "$19.99", "$29.99/Year", "$49.99/Lifetime"),
            listOf(price(R.id.month_price), price(R.id.month_former_price), price(R.id.year_price), price(R.id.lifetime_price)))
        assertNotNull(started)
        assertEquals(PayActivity::class.java.name, started!!.component!!.className)
        assertEquals("https://checkout.example/cart?plan=year", SubscribeRepository.currentUrl)
    }
}
