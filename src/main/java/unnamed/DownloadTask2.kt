/*
 * A download task built around a prebuilt quality-based request, which createRequest returns as
 * the same instance on every call.
 */
package unnamed

import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequestByQuality

class DownloadTask2(id: Int, savePath: String, val request: DownloadRequestByQuality) : DownloadRequestBase(id, savePath) {
    override fun createRequest(): AbstractDownloadRequest {
        return request
    }
}
