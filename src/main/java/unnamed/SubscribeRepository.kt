/*
 * Loads subscription goods and carts on the IO dispatcher and arranges the goods into three fixed
 * slots. requestGoodsList picks a currency from the default locale, calls getGoodsList with 1 and
 * that currency, and passes the result to sortGoodsList; requestCarts reads carts.json through
 * cartCache. Both requests suspend until that IO work finishes.
 */
package unnamed

import android.content.Context
import com.obvinix.videoconverter.login.bean.GoodsResponse
import com.obvinix.videoconverter.sub.bean.ShoppingCarts
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SubscribeRepository {
    val goodsApi = GoodsApi
    val cartCache = AssetCartLoader()
    var currentUrl:String = "about:blank"
    suspend fun requestGoodsList(): Array<GoodsResponse?>? {
          return withContext(Dispatchers.IO) {
              sortGoodsList(goodsApi.getGoodsList(1, getCurrencyByLanguage()))
          }
    }
    suspend fun requestCarts(context : Context): ShoppingCarts {
        return withContext(Dispatchers.IO) {
            cartCache.loadCarts(context,"carts.json")
        }
    }
    /**
     * Returns null for a null list; otherwise returns three slots filled by cycleType. Type 3 goes
     * to slot 0, type 1 to slot 1 and type 0 to slot 2, and other types are dropped. In slots 0
     * and 2 the last match wins, and an empty list gives three nulls.
     */
    fun sortGoodsList(goodsList: List<GoodsResponse>?): Array<GoodsResponse?>? {
        if (goodsList == null) return null
        val sortedGoods = arrayOfNulls<GoodsResponse>(3)

        // 初始化为空
        for (i in sortedGoods.indices) {
            sortedGoods[i] = null
        }

        for (goods in goodsList) {
            when (goods.cycleType) {
                3 -> {
                    // 首位永久套餐
                    sortedGoods[0] = goods
                }
                1 -> {
                    // 第二位年卡
                    val l = Locale.getDefault().language
                    AppLogger.e("sortGoodsList l: ${l}")
                    // In a German locale, each later cycleType 1 item replaces slot 1 unless the
                    // slot already holds id 104501. For example, [104501, 7] keeps 104501, while
                    // [7, 104501] ends with 104501.
                    if(l.equals(Locale.GERMANY.language)){
                        if (!(sortedGoods[1] != null && sortedGoods[1]!!.id == 104501)) {
                            sortedGoods[1] = goods
                        }
                    }else{
                        if (sortedGoods[1] == null) {
                            sortedGoods[1] = goods
                        } else {
                            // Other locales keep the first item and replace it only with one that
                            // is not id 104501 and does not form a free pair with it. For example,
                            // a slot with formerPrice 9.99 and a newcomer at 0.0 keeps the slot.
                            if (goods.id != 104501 && !isFreePair(sortedGoods[1], goods)) {
                                sortedGoods[1] = goods
                            }
                        }
                    }
                }
                0 -> {
                    sortedGoods[2] = goods
                }
            }
        }

        return sortedGoods
    }
    /**
     * 判断是否为免费对 (formerPrice != 0 vs 0)
     * @param first 第一个套餐
     * @param second 第二个套餐
     * @return 当第一个套餐原价不为0且第二个套餐原价为0时返回true
     */
    fun isFreePair(first: GoodsResponse?, second: GoodsResponse): Boolean {
        // A missing first item never forms a pair, and prices are compared exactly against 0.0.
        if (first == null) return false
        val priceAboveZero = first.formerPrice != 0.0
        val priceEqualsZero = second.formerPrice == 0.0
        return priceAboveZero && priceEqualsZero
    }

    /**
     * Maps the default language to a currency code starting from USD, so any language not listed
     * gives USD, as do Chinese tags other than the TW and HK ones. For example, zh-Hant-TW gives
     * TWD and es gives EUR.
     */
    fun getCurrencyByLanguage(): String {
        var pid = "USD"
        val l = Locale.getDefault()
        val language = l.getLanguage()
        AppLogger.e( "getCurrencyByLanguage: language: $language")

        if (language.equals(Locale("en").getLanguage())) {
            pid = "USD"
        } else if (language.equals(Locale("pt").getLanguage())) {
            pid = "BRL"
        } else if (language.equals(Locale("es").getLanguage())) {
            pid = "EUR"
        } else if (language.equals(Locale.JAPAN.getLanguage())) {
            pid = "JPY"
        } else if (language.equals(Locale.KOREAN.getLanguage())) {
            pid = "KRW"
        } else if (language.equals(Locale.GERMANY.getLanguage()) || language.equals(Locale.ITALY.getLanguage()) || language.equals(Locale.FRANCE.getLanguage())) {
            pid = "EUR"
        } else if (language.equals(Locale.CHINESE.getLanguage())) {
            // ICU(International Components for Unicode)提供的zh-Hans-CN，代表中文-简体-中国 zh-Hant-TW 代表中文-繁体
            val languageByTag = l.toLanguageTag()
            AppLogger.e("getCurrencyByLanguage: languageTag: $languageByTag")

            if ("zh-Hans-CN".equals(languageByTag, ignoreCase = true)
                || "zh-CN".equals(languageByTag, ignoreCase = true)
            ) {
                // 简体中文使用默认货币
            } else if ("zh-Hant-TW".equals(languageByTag, ignoreCase = true)
                || "zh-TW".equals(languageByTag, ignoreCase = true)
            ) {
                pid = "TWD" // 新台币
            } else if ("zh-Hant-HK".equals(languageByTag, ignoreCase = true)
                || "zh-HK".equals(languageByTag, ignoreCase = true)
            ) {
                pid = "HKD" // 港币
            }
        }
        AppLogger.e("getCurrencyByLanguage: pid: $pid")
        return pid
    }
}
