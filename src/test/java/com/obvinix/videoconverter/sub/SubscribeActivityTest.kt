/*
 * Drives the subscribe screen and the trial screen through buy. That helper waits for the prices
 * to load, taps a plan's row, checks that only that plan's radio is selected, taps buy until a
 * checkout activity starts, and checks the checkout URL SubscribeRepository holds. The main test
 * walks all three plans and then opens the pay page from the last checkout. The trial test buys
 * one plan, then takes the trial and checks the result it returns.
 */
package com.obvinix.videoconverter.sub

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.host.AppHost
import com.obvinix.videoconverter.host.idleUntil
import com.obvinix.videoconverter.host.startFromConvertTab
import com.obvinix.videoconverter.host.scrollToAndTap
import com.obvinix.videoconverter.host.tap
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SubscribeRepository

/**
 * Reads a view's text as a String, so comparisons don't depend on the CharSequence type.
 */
private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

/** Taps a plan's row, then buy: the plan's mark alone shows chosen, and its checkout opens. */
private fun buy(screen: Activity, row: Int, radio: Int, plan: String): Intent {
    // the goods list and the carts load off the main thread; buy does nothing until the carts are there
    idleUntil { text(screen, R.id.lifetime_price).startsWith("$49.99") }
    scrollToAndTap(screen.findViewById(row))
    // Filtering the three radios down to the selected ones and comparing with a one-item list
    // fails both when the tapped plan's mark is missing and when another mark stays selected.
    assertEquals(listOf(radio), listOf(R.id.radio_1, R.id.radio_2, R.id.radio_3).filter { screen.findViewById<View>(it).isSelected })
    var started: Intent? = null
    // Buy is tapped inside the wait because taps do nothing until the carts arrive. Each round
    // taps again and takes the next started intent, so the loop ends at the first tap that opens
    // an activity.
    idleUntil {
        tap(screen.findViewById(R.id.buy))
        started = shadowOf(screen).nextStartedActivity
        started != null
    }
    assertEquals(PayActivity::class.java.name, started!!.component!!.className)
    // The row sets the plan in the URL: layout_year gives "year", layout_lifetime "perpetual", and
    // layout_month "month".
    assertEquals("https://checkout.example/cart?plan=$plan", SubscribeRepository.currentUrl)
    return started!!
}

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {

    @Test
    fun eachPlanTappedShowsItsPricesAndBuyOpensItsCheckoutWhichCompletesNothing() {
        // The screen is opened from the Convert tab's premium icon.
        val screen = Robolectric.buildActivity(SubscribeActivity::class.java, AppHost.start().startFromConvertTab(R.id.premium)).setup().get()
        buy(screen, R.id.layout_year, R.id.radio_2, "year")
        // The prices are read after the first buy, whose wait has already seen the carts load.
        assertEquals(listOf("$9.99/Month", "$19.99", "Save 50%", "$29.99/Year", "$49.99/Lifetime"),
            listOf(R.id.month_price, R.id.month_former_price, R.id.sub_save_off_month, R.id.year_price, R.id.lifetime_price).map { text(screen, it) })
        buy(screen, R.id.layout_lifetime, R.id.radio_3, "perpetual")
        val checkout = buy(screen, R.id.layout_month, R.id.radio_1, "month")

        // the checkout page loads the plan's cart; it never reaches cart/result here, so it stays unpaid until back
        val pay = Robolectric.buildActivity(PayActivity::class.java, checkout).setup().get()
        // startsWith allows the WebView's URL to carry more after the cart URL.
        assertTrue(shadowOf(pay.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.startsWith(SubscribeRepository.currentUrl))
        // Ten seconds of main-looper time pass, and the page must still not have finished on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(pay.isFinishing)
        tap(pay.findViewById(R.id.back))
        assertTrue(pay.isFinishing)
    }
}

/** A class of its own: each starts the app in a new JVM. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTrialTest {
    @Test
    fun theTrialScreenBuysTheChosenPlanOrStartsTheTrial() {
        AppHost.start()
        // The trial screen is built directly, with comeFrom 994, instead of from a tab.
        val trial = Robolectric.buildActivity(SubscribeTrialActivity::class.java, Intent().putExtra("comeFrom", 994)).setup().get()
        buy(trial, R.id.layout_year, R.id.radio_2, "year")
        tap(trial.findViewById(R.id.trial))
        // After the plan is bought, the trial tap finishes the screen with RESULT_OK and a true
        // "SubscribeTrailResult" extra.
        assertTrue(trial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(trial).resultCode)
        assertTrue(shadowOf(trial).resultIntent.getBooleanExtra("SubscribeTrailResult", false))
    }
}
