package unnamed

import com.obvinix.service.aidl.bean.AbstractDownloadRequest
import com.obvinix.service.aidl.bean.DownloadRequest

/**
 * A server task that downloads the format ids of its request (the by-id sibling of DownloadTask2).
 */
class IdDownloadTask(id: Int, savePath: String, val request: DownloadRequest) : DownloadRequestBase(id, savePath) {
    override fun createRequest(): AbstractDownloadRequest {
        return request
    }
}
