/*
 * Configures a download with a URL and enable flag, starts it and exposes its data callback.
 */
package unnamed

import com.obvinix.download.model.DownloadData

interface DownloadController {
    fun configure(url: String, enable: Boolean)
    fun start()
    fun getDownloadData(): DownloadCallback<DownloadData>
}
