/*
 * Shows a subscription screen with month, year and lifetime plans and a trial option. onCreate
 * stores the "comeFrom" extra in the view model's selectedPlan, wires the click handlers, asks the
 * view model to load goods and carts, and observes the goods LiveData to fill the three price
 * rows. The chosen plan exists only in the row views' isSelected flags, which the name and index
 * helpers read back. Buy launches the view model's pay intent for that index, and an OK result
 * either returns to the caller or opens LoginActivity, depending on selectedPlan.
 */
package com.obvinix.videoconverter.sub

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.obvinix.base.component.BaseActivityVB
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.databinding.ActivitySubscribeTrialBinding
import com.obvinix.videoconverter.login.LoginActivity
import com.obvinix.videoconverter.login.bean.GoodsResponse
import com.obvinix.videoconverter.sub.vm.SubscribeViewModel
import unnamed.AnalyticsTracker3
import unnamed.AppLogger
import unnamed.ViewUtils

class SubscribeTrialActivity : BaseActivityVB<ActivitySubscribeTrialBinding>() {
    /**
     * Created on first access, which is the assignment in onCreate.
     */
    private val viewModel: SubscribeViewModel by lazy {
        ViewModelProvider(this).get(SubscribeViewModel::class.java)
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Any result other than RESULT_OK does nothing and the screen
     * stays open.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AppLogger.instance.log("SubscribeActivity startForResult: resultCode: ${it.resultCode}, ${viewModel.selectedPlan}")
        if (it.resultCode == RESULT_OK) {
            // selectedPlan holds the launch extra "comeFrom", not the row the user picked. Only
            // 997 returns SubscribeResult to the caller; every other value opens LoginActivity
            // instead.
            if (viewModel.selectedPlan == 997) {// 直接退出
                val intent = Intent()
                intent.putExtra("SubscribeResult", true)
                setResult(RESULT_OK, intent)
            } else {// 去登录
                AnalyticsTracker3.instance.logIntEvent("Auto_Open", 1)
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    putExtra("SubscribeResult", true)
                    putExtra("isLogin", viewModel.isLoggedIn())
                })
            }
            // Runs after either branch, so this screen always closes on a successful result.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 996 when the extra is absent, which takes the login branch after purchase.
        viewModel.selectedPlan = intent.getIntExtra("comeFrom", 996)
        AppLogger.instance.log("onCreate: ${viewModel.selectedPlan}")

        // 设置
        setupListeners()
        // Observing after the load calls still receives the data, because LiveData delivers its
        // latest value to a new observer.
        loadGoods()
        observeGoods()
    }

    private fun setupListeners() {
        if (statusBarHeight > 100) {
            ViewUtils.adjustPosition(binding.back, 50)
            ViewUtils.adjustPosition(binding.title, 50)
        }
        binding.back.setOnClickListener {
            // 返回
            onBackPressed()
        }

        binding.layoutMonth.setOnClickListener {
            // 选择月度
            updateSelection(binding.layoutMonth)
        }

        binding.layoutYear.setOnClickListener {
            // 选择年度
            updateSelection(binding.layoutYear)
        }

        binding.layoutLifetime.setOnClickListener {
            // 选择lifetime
            updateSelection(binding.layoutLifetime)
        }
        // 默认选择月度
        updateSelection(binding.layoutMonth)
        // Both analytics events are logged before the pay intent is built, so they are recorded
        // even when the intent is null and nothing launches.
        binding.buy.setOnClickListener {
            // 去购买
            AnalyticsTracker3.instance.logIntEvent("BuyNow_Button", 1)
            AnalyticsTracker3.instance.logStringEvent("Price", getSelectedPeriodName())
            // The index is 0, 1 or 2, in the same order the observer uses to map goodsList entries
            // to the month, year and lifetime rows.
            val payIntent = viewModel.createPayIntent(this, getSelectedPeriodIndex()) ?: return@setOnClickListener
            resultLauncher.launch(payIntent)
        }

        // Returns "SubscribeTrailResult" (spelled as the caller reads it) without starting any
        // payment.
        binding.trial.setOnClickListener {
            val intent = Intent()
            intent.putExtra("SubscribeTrailResult", true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun observeGoods() {
        viewModel.goodsLiveData.observe(this) { goodsList ->
            if (goodsList.isNullOrEmpty()) {
                // A null or empty list leaves the price views unchanged.
                return@observe
            }

            // Entry 0 fills the month row, 1 the year row and 2 the lifetime row. The size checks
            // guard the index, and null entries are skipped.
            goodsList[0]?.let {
                binding.monthPrice.text = buildPriceSpan(it).apply {
                    append("/")
                    append(getString(R.string.month))
                }
                binding.monthFormerPrice.text = formatPriceText(it)
                binding.monthFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.subSaveOffMonth.showSaveOff(it)
            }

            if (goodsList.size > 1) {
                goodsList[1]?.let {
                    binding.yearPrice.text = buildPriceSpan(it).apply {
                        append("/")
                        append(getString(R.string.year))
                    }
                    binding.yearFormerPrice.text = formatPriceText(it)
                    binding.yearFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.subSaveOffYear.showSaveOff(it)
                }
            }

            if (goodsList.size > 2) {
                goodsList[2]?.let {
                    binding.lifetimePrice.text = buildPriceSpan(it).apply {
                        append("/")
                        append(getString(R.string.lifetime))
                    }
                    binding.lifetimeFormerPrice.text = formatPriceText(it)
                    binding.lifetimeFormerPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.subSaveOffLifetime.showSaveOff(it)
                }
            }
        }
    }

    private fun loadGoods() {
        viewModel.loadGoodsList()
        viewModel.loadCarts(this)
    }

    /**
     * Exactly one layout and its matching radio end up selected. Passing a view that is not one of
     * the three clears all of them.
     */
    private fun updateSelection(selectedView: View) {
        // 更新选择状态
        binding.layoutMonth.isSelected = (binding.layoutMonth == selectedView)
        binding.radio1.isSelected = (binding.layoutMonth == selectedView)

        binding.layoutYear.isSelected = (binding.layoutYear == selectedView)
        binding.radio2.isSelected = (binding.layoutYear == selectedView)

        binding.layoutLifetime.isSelected = (binding.layoutLifetime == selectedView)
        binding.radio3.isSelected = (binding.layoutLifetime == selectedView)
    }

    /**
     * Currency "twd" matches case-insensitively, so it gets an "NT" prefix before the symbol. For
     * example, price 9.99 with symbol "$" and currency "USD" gives "$9.99" in bold, black, at 1.5×
     * size. SPAN_INCLUSIVE_EXCLUSIVE does not extend the spans over text appended at the end, so
     * the caller's "/month" keeps the default style.
     */
    private fun buildPriceSpan(it: GoodsResponse): SpannableStringBuilder {
        val priceText = when {
            "TWD".equals(it.currency, true) -> "NT${viewModel.getCurrencySymbol(it.currency)}${it.price}"
            else -> "${viewModel.getCurrencySymbol(it.currency)}${it.price}"
        }
        val spannableString = SpannableStringBuilder(priceText)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) // 设置字体加粗

        spannableString.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) // 设置原始字体颜色

        spannableString.setSpan(
            RelativeSizeSpan(1.5f),
            0,
            priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        ) // 设置原始字体大小
        return spannableString
    }

    /**
     * Same NT prefix rule as buildPriceSpan, but uses formerPrice and returns plain, unstyled
     * text.
     */
    private fun formatPriceText(goods: GoodsResponse) = when {
        "TWD".equals(goods.currency, true) -> "NT${viewModel.getCurrencySymbol(goods.currency)}${goods.formerPrice}"
        else -> "${viewModel.getCurrencySymbol(goods.currency)}${goods.formerPrice}"
    }

    /**
     * Month is checked first, and "Month" is also returned when no row is selected.
     */
    private fun getSelectedPeriodName() = when {
        binding.layoutMonth.isSelected -> "Month"
        binding.layoutYear.isSelected -> "Year"
        binding.layoutLifetime.isSelected -> "Lifetime"
        else -> "Month"
    }

    /**
     * Must stay in step with getSelectedPeriodName and the goodsList order, or the logged period
     * and the purchased plan diverge.
     */
    private fun getSelectedPeriodIndex() = when {
        binding.layoutMonth.isSelected -> 0
        binding.layoutYear.isSelected -> 1
        binding.layoutLifetime.isSelected -> 2
        else -> 0
    }

    override fun onBackPressed() {
        // The back button also comes here. The events are logged after super, and the binding can
        // still be read at that point.
        super.onBackPressed()
        AnalyticsTracker3.instance.logIntEvent("Close_Button", 1)
        AnalyticsTracker3.instance.logStringEvent("Price", getSelectedPeriodName())
    }
}
