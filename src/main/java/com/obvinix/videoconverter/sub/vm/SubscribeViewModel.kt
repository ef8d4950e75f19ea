/*
 * Fetches shopping carts and the goods list from SubscribeRepository in viewModelScope coroutines,
 * and turns a chosen plan into a PayActivity intent. loadCarts has to finish before
 * createPayIntent can work; until then createPayIntent returns null. The cart is picked by the
 * default locale. Chinese locales match on the full language tag, other locales on the bare
 * language code, and the first cart is the fallback. The chosen checkout URL is passed by writing
 * repository.currentUrl, not as an intent extra.
 */
package com.obvinix.videoconverter.sub.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvinix.videoconverter.login.bean.GoodsResponse
import com.obvinix.videoconverter.sub.PayActivity
import com.obvinix.videoconverter.sub.bean.Cart
import com.obvinix.videoconverter.sub.bean.ShoppingCarts
import java.util.Currency
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.SubscribeRepository
import unnamed.UserSession

class SubscribeViewModel : ViewModel() {

    private val repository = SubscribeRepository
    /**
     * Stays null until the loadCarts coroutine stores the repository result.
     */
    private var shoppingCarts: ShoppingCarts? = null

    // 当前选中的套餐类型
    var selectedPlan = 996

    fun loadCarts(context: Context) {
        viewModelScope.launch {
            shoppingCarts = repository.requestCarts(context)
        }
    }

    fun createPayIntent(context: Activity, planType: Int): Intent? {
        val myCart = shoppingCarts ?: return null
        val cartForUser = getCartByLanguage(myCart)

        // 0 picks the monthly link and 1 the yearly link. Any other value, such as 996, picks the
        // perpetual link.
        val url = when (planType) {
            0 -> cartForUser.month_cart
            1 -> cartForUser.year_cart
            else -> cartForUser.perpetual_cart
        }

        repository.currentUrl = url

        return Intent(context, PayActivity::class.java)
    }

    /**
     * æ ¹æ®ç³»ç»Ÿè¯­è¨€åŒ¹é…ç”¨æˆ·çš„è´­ç‰©è½¦
     */
    fun getCartByLanguage(shoppingCarts: ShoppingCarts): Cart {
        // 1. è·å–å½“å‰ç³»ç»Ÿè¯­è¨€ (zh/en)
        val currentLocale = java.util.Locale.getDefault()
        val currentLang = currentLocale.language

        AppLogger.e("getCartByLanguage: language: $currentLang")
        // A zh-TW locale matches only a key equal to zh-TW, ignoring case, while an en-US locale
        // matches a key of en.
        if ("zh" == currentLang) {
            val languageTag = currentLocale.toLanguageTag()
            AppLogger.e("getCartByLanguage: languageTag: $languageTag")
            // 3. éå†æŸ¥æ‰¾åŒ¹é…çš„è¯­è¨€äº§å“
            for (cart in shoppingCarts.carts) {
                val keys = cart.languageKey
                for (key in keys) {
                    if (languageTag.equals(key, ignoreCase = true)) {
                        return cart
                    }
                }
            }
        } else {
            for (cart in shoppingCarts.carts) {
                var list = cart.languageKey
                for (key in list) {
                    if (currentLang.equals(key, ignoreCase = true)) {
                        return cart
                    }
                }
            }
        }
        // Throws IndexOutOfBoundsException when carts is empty.
        return shoppingCarts.carts[0]
    }

    fun isLoggedIn()  = UserSession.user.token != null

    /**
     * Maps an ISO 4217 code to its symbol for the default locale; a code Currency rejects is
     * returned unchanged.
     */
    fun getCurrencySymbol(string: String): String {
        try {
            // æ ¹æ® ISO 4217 è´§å¸ä»£ç è·å– Currency å®ä¾‹
            val currency = Currency.getInstance(string)

            // è·å–è¯¥è´§å¸çš„ç¬¦å·ï¼ˆé»˜è®¤ä¸ºç³»ç»Ÿå½“å‰è¯­è¨€ç¯å¢ƒï¼‰
            return currency.symbol
        } catch (e: Exception) {
            e.printStackTrace()
            // å¦‚æœè·å–å¤±è´¥ï¼ˆæ¯”å¦‚è¾“å…¥äº†æ— æ•ˆä»£ç ï¼‰ï¼Œè¿”å›ä¼ è¿›æ¥çš„ code æœ¬èº«
            return string
        }
    }
    // 2. æš´éœ²ç»™ UI çš„å•†å“åˆ—è¡¨æ•°æ®æµ
    val goodsLiveData = MutableLiveData<Array<GoodsResponse?>?>()

    fun loadGoodsList() {
        viewModelScope.launch {
            // Assigning value directly relies on viewModelScope dispatching on the main thread.
            goodsLiveData.value =  repository.requestGoodsList()

        }
    }
    companion object
}
