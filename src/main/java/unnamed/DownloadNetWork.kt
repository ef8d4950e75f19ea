package unnamed

import com.obvinix.download.model.DownloadData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.FileOutputStream
import unnamed.ProgressListener as DownloadTask

/**
 * 网络请求处理类
 */
class DownloadNetWork(val downloadService: DownloadService2) {
    
    /**
     * 执行下载流程 - 使用await方式
     * @param call 请求调用对象
     * @param progress 下载进度任务
     * @param outputStream 输出流
     * @param downloadData 下载数据对象
     * @param startOffset 起始偏移量
     */
    suspend fun downloadByCall0(
        call: Call<ResponseBody>,
        progress: DownloadTask,
        outputStream: FileOutputStream,
        downloadData: DownloadDataStore<DownloadData>,
        startOffset: Long
    ) {
        // Waits for the full response before anything is written to outputStream.
        val body = call.await(progress)
        body.saveFile(progress, outputStream, downloadData, startOffset)
    }
    
    /**
     * 执行下载流程 - 使用await方式
     * @param call 请求调用对象
     * @param progress 下载进度任务
     * @param outputStream 输出流
     * @param downloadData 下载数据对象
     * @param startOffset 起始偏移量
     */
    suspend fun downloadByCall1(
        call: Call<ResponseBody>,
        progress: DownloadTask,
        outputStream: FileOutputStream,
        downloadData: DownloadDataStore<DownloadData>,
        startOffset: Long
    ) {
        // Same flow as downloadByCall0, but the body is written through saveFileWithSpeed.
        val body = call.await(progress)
        body.saveFileWithSpeed(progress, outputStream, downloadData, startOffset)
    }

    /**
     * 创建下载请求Call对象（不发起网络请求）
     * @param url 下载URL
     * @return Call对象
     */
    fun createCall(url: String): Call<ResponseBody> {
        return downloadService.createCall(url)
    }
    
    /**
     * 创建带Range头的续传请求Call对象（不发起网络请求）
     * @param url 下载URL
     * @param startOffset 起始偏移量
     * @return Call对象
     */
    fun createResumeCall(url: String, startOffset: Long): Call<ResponseBody> {
        // The range is open-ended: startOffset 1024 gives "bytes=1024-", which asks for byte 1024
        // through the end.
        val rangeHeader = "bytes=$startOffset-"
        return downloadService.createResumeCall(url, rangeHeader)
    }
    
    /**
     * 创建带自定义请求头和Range头的续传请求Call对象（不发起网络请求）
     * @param url 下载URL
     * @param startOffset 起始偏移量
     * @param headers 自定义请求头
     * @return Call对象
     */
    fun createResumeCallWithHeaders(url: String, startOffset: Long, headers: Map<String, String>): Call<ResponseBody> {
        // The range header is built the same way as in createResumeCall and sent alongside the
        // custom headers.
        val rangeHeader = "bytes=$startOffset-"
        return downloadService.createResumeCallWithHeaders(url, rangeHeader, headers)
    }

    /**
     * 执行HEAD请求
     * @param downloadUrl 下载链接
     * @return 响应对象
     */
    suspend fun headRequest(downloadUrl: String): Response<Void> {
        return downloadService.headRequest(downloadUrl)
    }

    suspend fun headRequestWithHeaders(downloadUrl: String, headers: Map<String, String>): Response<Void> {
        return downloadService.headRequestWithHeaders(downloadUrl, headers)
    }
}
