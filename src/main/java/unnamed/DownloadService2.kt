package unnamed

import com.obvinix.videoconverter.update.VersionCheck
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Retrofit API of the single-link downloader (DownloadNetWork) and of the update check. */
interface DownloadService2 {
    @Streaming
    @GET
    fun createCall(@Url url: String): Call<ResponseBody>

    @Streaming
    @GET
    fun createResumeCall(@Url url: String, @Header("Range") range: String): Call<ResponseBody>

    @Streaming
    @GET
    fun createResumeCallWithHeaders(
        @Url url: String,
        @Header("Range") range: String,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    @HEAD
    suspend fun headRequest(@Url url: String): Response<Void>

    @HEAD
    suspend fun headRequestWithHeaders(@Url url: String, @HeaderMap headers: Map<String, String>): Response<Void>

    /** The update server's version record, relative to the downloader's base URL. */
    @GET("update/version.json")
    suspend fun checkVersion(): Response<VersionCheck>
}
