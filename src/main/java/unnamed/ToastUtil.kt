/*
 * Shows toasts from any thread by posting to a Handler on the main looper. Before each new toast
 * it cancels the previous one, so only the latest stays visible. The last toast is held through a
 * weak reference, so this object does not keep it reachable.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.lang.ref.WeakReference

object ToastUtil {
    fun show(context: Context, msg: String) {
        postToast(context, msg, Toast.LENGTH_SHORT)
    }

    fun postToast(context: Context, s: String, length: Int) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            showToast(
                context,
                s,
                length
            )
        }
    }

    private var toastRef: WeakReference<Toast>? = null
    // 显示弹窗
    private fun showToast(context: Context, msg: String, duration: Int) {
        cancelToast()
        val toast = Toast.makeText(context, msg, duration)
        toast.show()
        toastRef = WeakReference<Toast>(toast)
    }

    fun cancelToast() {
        // Does nothing when no toast has been shown or it has already been collected.
        toastRef?.get()?.run {
            cancel()
            toastRef?.clear()
        }
    }

}
