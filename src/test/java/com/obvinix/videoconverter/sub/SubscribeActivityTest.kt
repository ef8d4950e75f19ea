package com.obvinix.videoconverter.sub

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.idleUntil
import com.obvinix.videoconverter.host.startFromConvertTab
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
        val activity = Robolectric.buildActivity(SubscribeActivity::class.java, AppHost.start().startFromConvertTab(R.id.premium)).setup().get()
        val price = { id: Int -> activity.findViewById<TextView>(id).text.toString() }

        // The goods list and the carts load off the main thread; buy does nothing until the carts are there.
        idleUntil { price(R.id.lifetime_price).startsWith("$49.99") }
        assertEquals(listOf("$9.99/Month", "$19.99", "$29.99/Year", "$49.99/Lifetime"),
            listOf(price(R.id.month_price), price(R.id.month_former_price), price(R.id.year_price), price(R.id.lifetime_price)))
        activity.findViewById<View>(R.id.layout_year).performClick()
        var started: Intent? = null
        idleUntil {
            activity.findViewById<View>(R.id.buy).performClick()
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        assertNotNull(started)
        assertEquals(PayActivity::class.java.name, started!!.component!!.className)
        assertEquals("https://checkout.example/cart?plan=year", SubscribeRepository.currentUrl)
    }
}
