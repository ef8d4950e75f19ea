/*
 * Shows a paywall with three plans (month, year, lifetime) and starts a purchase for the one the
 * user picks. onCreate stores the "comeFrom" extra in the view model, logs an entry event, wires
 * the views, asks the view model for goods and carts, and then observes goodsLiveData. The
 * observer fills each plan's labels by array position, 0 to 2. Which plan is selected lives only
 * in the layouts' isSelected flags, which both selected-plan getters read. A successful purchase
 * result either opens LoginActivity or hands the result back to the caller, depending on that
 * stored extra.
 */
package com.obvinix.videoconverter.sub

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.ActivitySubscribeBinding
import com.obvinix.videoconverter.login.LoginActivity
import com.obvinix.videoconverter.login.bean.GoodsResponse
import com.obvinix.videoconverter.sub.vm.SubscribeViewModel
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.addTopMargin
import kotlin.math.roundToInt

class SubscribeActivity : BaseActivityVB<ActivitySubscribeBinding>() {
    /**
     * Built on first access, in onCreate, and scoped to this activity through ViewModelProvider.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[SubscribeViewModel::class.java]
    }
    private val subscribeViewModel by viewModelLazy

    /**
     * The Price event reads the selection from the views after super has handled back, so it
     * records the plan highlighted when leaving.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsTracker3.logIntEvent("Close_Button", 1);
        AnalyticsTracker3.logStringEvent("Price",getSelectedPlanName);
    }

    /**
     * Order 0 month, 1 year, 2 lifetime matches the goods array positions used by the observer and
     * is what createPayIntent receives. The else branch cannot follow initViews, which always
     * selects month.
     */
    private val getSelectedPlanIndex: Int
        get() {
            when {
                binding.layoutMonth.isSelected -> return 0
                binding.layoutYear.isSelected -> return 1
                binding.layoutLifetime.isSelected -> return 2
                else -> return 0
            }
        }
    /**
     * Uses the same order and fallback as getSelectedPlanIndex, so the logged name and the paid
     * plan agree.
     */
    private val getSelectedPlanName: String
        get() {
            when {
                binding.layoutMonth.isSelected -> return "Month"
                binding.layoutYear.isSelected -> return "Year"
                binding.layoutLifetime.isSelected -> return "Lifetime"
                else -> return "Month"
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 996 and logs Home_Proicon. Values outside 996..999 log no entry
        // event but are still kept for the result handler.
        subscribeViewModel.selectedPlan = intent.getIntExtra("comeFrom", 996)
        AppLogger.e("onCreate: ${subscribeViewModel.selectedPlan}")
        if (subscribeViewModel.selectedPlan==996){
            AnalyticsTracker3.logIntEvent("Home_Proicon", 1);
        }else if (subscribeViewModel.selectedPlan==997){
            AnalyticsTracker3.logIntEvent("MyCenterButton", 1);
        }else if (subscribeViewModel.selectedPlan==998){
            AnalyticsTracker3.logIntEvent("DownloadButton", 1);
        }else if (subscribeViewModel.selectedPlan==999){
            AnalyticsTracker3.logIntEvent("DiscountLogin", 1);
        }
        // initViews selects month before prices arrive, so a tap on buy before loading finishes
        // still has a plan index.
        initViews();
        loadGoods();
        observeGoods();
    }

    private fun initViews() {
        if (statusBarHeight > 100) {
            binding.back.addTopMargin(50)
            binding.title.addTopMargin(50)
        }
        binding.back.setOnClickListener {
            onBackPressed()
        }
        binding.layoutMonth.setOnClickListener { v: View -> updatePlanSelection(v) }
        binding.layoutYear.setOnClickListener { v: View -> updatePlanSelection(v) }
        binding.layoutLifetime.setOnClickListener { v: View -> updatePlanSelection(v) }
        // Starts with month selected, exactly as a user tap would leave it.
        updatePlanSelection(binding.layoutMonth)

        binding.buy.setOnClickListener {
            AnalyticsTracker3.logIntEvent("BuyNow_Button", 1);
            AnalyticsTracker3.logStringEvent("Price",getSelectedPlanName);
            val intent = subscribeViewModel.createPayIntent(this, getSelectedPlanIndex)
            // With no intent no purchase starts, though both events above were already logged.
            if (null == intent) return@setOnClickListener
            resultLauncher.launch(intent)
        }
    }

    private fun observeGoods() {
        // Tied to this activity's lifecycle. Calling this twice would add a second observer and
        // fill every label twice.
        subscribeViewModel.goodsLiveData.observe(this, GoodsPriceObserverAction())
    }

    /**
     * Results arrive through goodsLiveData. LiveData hands its latest value to an observer added
     * later, so observing after loading loses nothing.
     */
    private fun loadGoods() {
        subscribeViewModel.loadGoodsList()
        subscribeViewModel.loadCarts(this)
    }

    /**
     * For currency "twd" (matched case-insensitively), symbol S and price 120, the text is "NT" +
     * S + "120", all bold, black and 1.5x size. The exclusive end keeps the "/month" the observer
     * appends later unstyled.
     */
    private fun buildPriceSpan(goodsData: GoodsResponse): SpannableStringBuilder {
        var priceText = ""
        if ("TWD".equals(goodsData.currency, true)) {
            priceText = "NT" + subscribeViewModel.getCurrencySymbol(goodsData.currency)
        } else {
            priceText = subscribeViewModel.getCurrencySymbol(goodsData.currency)
        }
        priceText += goodsData.price
        val builder = SpannableStringBuilder(priceText)
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Builds the same prefix as buildPriceSpan but uses formerPrice and returns plain text, shown
     * struck through beside the current price.
     */
    fun formatPrice(goodsData: GoodsResponse): String {
        var priceText = ""
        if ("TWD".equals(goodsData.currency, true)) {
            priceText = "NT" + subscribeViewModel.getCurrencySymbol(goodsData.currency)
        } else {
            priceText = subscribeViewModel.getCurrencySymbol(goodsData.currency)
        }
        priceText += goodsData.formerPrice
        return priceText
    }

    /**
     * A null or empty array changes nothing. A null entry or a short array leaves that plan's old
     * labels, and entries past index 2 are ignored.
     */
    private inner class GoodsPriceObserverAction : (Array<GoodsResponse?>?) -> Unit {
        override fun invoke(pricesData: Array<GoodsResponse?>?) {
            if (pricesData.isNullOrEmpty()) {
                return
            }
            var idx = 0
            pricesData[idx]?.let {
                val text = buildPriceSpan(it)
                text.append('/')
                text.append(getString(R.string.month))
                binding.monthPrice.text = text
                binding.monthFormerPrice.text = formatPrice(it);
                // The strike-through marks this as the old price beside the current one.
                binding.monthFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.subSaveOffMonth.showSaveOff(it)
            }

            idx++
            if (pricesData.size > idx) {
                pricesData[idx]?.let {
                    val text = buildPriceSpan(it)
                    text.append('/')
                    text.append(getString(R.string.year))
                    binding.yearPrice.text = text
                    binding.yearFormerPrice.text = formatPrice(it);
                    binding.yearFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.subSaveOffYear.showSaveOff(it)
                }
            }
            idx++
            if (pricesData.size > idx) {
                pricesData[idx]?.let {
                    val text = buildPriceSpan(it)
                    text.append('/')
                    text.append(getString(R.string.lifetime))
                    binding.lifetimePrice.text = text
                    binding.lifetimeFormerPrice.text = formatPrice(it);
                    binding.lifetimeFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.subSaveOffLifetime.showSaveOff(it)
                }
            }

        }
    }

    /**
     * Leaves exactly one layout and its matching radio selected when view is one of the three
     * layouts. Any other view clears all six.
     */
    private fun updatePlanSelection(view: View) {
        binding.layoutMonth.isSelected = binding.layoutMonth == view
        binding.radio1.isSelected = binding.layoutMonth == view
        binding.layoutYear.isSelected = binding.layoutYear == view
        binding.radio2.isSelected = binding.layoutYear == view
        binding.layoutLifetime.isSelected = binding.layoutLifetime == view
        binding.radio3.isSelected = binding.layoutLifetime == view
    }


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            AppLogger.e("SubscribeActivity startForResult: resultCode: ${result.resultCode}, ${subscribeViewModel.selectedPlan}")
            if (result.resultCode == Activity.RESULT_OK) {
                // When opened from the user center the result goes back to the caller instead of opening login
                if(subscribeViewModel.selectedPlan != 997) {
                    AnalyticsTracker3.logIntEvent("Auto_Open", 1);
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("SubscribeResult", true)
                    // Passes the login state as it stands when the purchase returns.
                    intent.putExtra("isLogin", subscribeViewModel.isLoggedIn())
                    startActivity(intent)
                }else{
                    val intent = Intent()
                    intent.putExtra("SubscribeResult", true)
                    setResult(Activity.RESULT_OK, intent)
                }
                // Both success paths close the paywall. A cancelled purchase keeps it open.
                finish()
            } else if (result.resultCode == Activity.RESULT_CANCELED) {

            }
        }
}

/**
 * Shows the whole percent [goods] saves on its former price. Worked example: price 30 with
 * formerPrice 60 gives (1 - 0.5) * 100 = 50. A formerPrice of 0 sends the quotient to infinity, or
 * NaN when price is also 0; roundToInt throws on NaN, so then the label is left as it is.
 */
internal fun TextView.showSaveOff(goods: GoodsResponse) {
    val saveRatio = (1 - goods.price / goods.formerPrice) * 100
    if (!saveRatio.isNaN()) {
        // save_off is formatted with the rounded whole percent, so 49.6 shows as 50.
        text = context.getString(R.string.save_off, saveRatio.roundToInt())
    }
}
