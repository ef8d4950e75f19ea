/*
 * Reads a whole JSON asset file as UTF-8 text, parses it with Gson into ShoppingCarts and logs its
 * channel before returning it.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.obvinix.videoconverter.sub.bean.ShoppingCarts

class AssetCartLoader {
    fun loadCarts(context: Context, fileName: String): ShoppingCarts {
        val inputStream = context.assets.open(fileName)
        val buffer = inputStream.readBytes().toString(Charsets.UTF_8)
        inputStream.close()

        val carts = Gson().fromJson(buffer,ShoppingCarts::class.java)
        AppLogger.e("parseCarts: ${carts.channel}")
        return carts
    }
}
