/*
 * Starts downloads that write into a local file and picks between a full request and a resumed
 * one. getCall sends a HEAD request, reads Accept-Ranges and builds either a plain call or a
 * resume call starting at breakLocation. The two downloadByCall methods open the file on the IO
 * dispatcher. They then hand the open stream, the file's earlier length and the callbacks to
 * downloadNetWork.
 */
package unnamed

import com.obvinix.download.model.DownloadData
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call

class DownloadRepository2(private val downloadNetWork:DownloadNetwork2) {

    suspend fun downloadByCall0(
        call: Call<ResponseBody>,
        listener: ProgressListener,
        file: File,
        callback: DownloadCallback<DownloadData>
    ) {
        withContext(Dispatchers.IO) {
            // The length is read before the stream opens, because this non-append stream truncates
            // the file to zero.
            val breakLocation = file.length()
            val fileOs = FileOutputStream(file)
            downloadNetWork.downloadByCall0(call, listener, fileOs, callback, breakLocation)
        }
    }

    suspend fun downloadByCall1(
        call: Call<ResponseBody>,
        listener: ProgressListener,
        file: File,
        callback: DownloadCallback<DownloadData>
    ) {
        withContext(Dispatchers.IO) {
            val breakLocation = file.length()
            // Append mode keeps the existing bytes. With 1000 bytes already on disk, breakLocation
            // is 1000 and new data follows them.
            val fileOs = FileOutputStream(file, true)
            downloadNetWork.downloadByCall1(call, listener, fileOs, callback, breakLocation)
        }
    }

    suspend fun getCall(url:String,
                 breakLocation:Long,
                 headers: Map<String, String>?
    ):Call<ResponseBody>{
        // A null headers map sends the plain HEAD request. An empty map still takes the headers
        // path.
        val supportRangeUnit = if (headers == null)
            isSupportRangeUnit(url) else isSupportRangeUnit(url, headers)

        return if (!supportRangeUnit){
            downloadNetWork.createCall(url)
        }else{
            if (headers != null){
                downloadNetWork.createResumeCallWithHeaders(url, breakLocation, headers)
            }else
                downloadNetWork.createResumeCall(url, breakLocation)
        }
    }

    suspend fun isSupportRangeUnit(url:String): Boolean {
        val headerResponse = downloadNetWork.headRequest(url)
        val acceptRanges = headerResponse.headers().get("Accept-Ranges")
        return acceptRanges != null && acceptRanges != "none"
    }

    suspend fun isSupportRangeUnit(url: String, headers: Map<String, String>):Boolean{
        val headerResponse = downloadNetWork.headRequestWithHeaders(url, headers)
        val acceptRanges = headerResponse.headers().get("Accept-Ranges")
        return acceptRanges != null && acceptRanges != "none"
    }

}
