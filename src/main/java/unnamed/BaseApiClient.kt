/*
 * Base for HTTP API wrappers. Every instance builds its own OkHttpClient with 20-second read,
 * write and connect timeouts and BASIC request logging routed to LogHolder, plus its own Gson.
 */
package unnamed

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

abstract class BaseApiClient {

    val client: OkHttpClient

    companion object {

        @JvmStatic
        fun log(message: String) {
            LogHolder.instance.log(message)
        }
    }

    init {
        client = OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor { log(it) }.setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()
    }

    val gson = Gson()

    /**
     * Unchecked: T comes from the call site but parsing follows typeOfT, so the two must describe
     * the same type.
     */
    fun <T> fromJson(json: String, typeOfT: Type): T {
        return gson.fromJson(json, typeOfT)
    }
}
