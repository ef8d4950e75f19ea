/*
 * A full-window loading dialog with an animated indicator and a message. It starts
 * non-cancellable, and a tap on the content view cancels it only after setCancelable(true).
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.obvinix.base.widget.progress.LoadingView

/**
 * The activity is force-unwrapped, so passing null throws at construction.
 */
class LoadingDialog(activity: Activity?) : Dialog(activity!!, R.style.custom_dialog) {
    private val loadingView: LoadingView
    private val messageView: TextView
    private var cancelable = false

    init {
        setContentView(R.layout.view_progress_dialog)
        val w = this.findViewById<View>(R.id.rl_content_view)
        // The flag is still false during init, so the dialog is always made non-cancellable for
        // back presses and outside touches.
        if (!cancelable) {
            super.setCancelable(false)
        }
        // Taps on the content area go to handleCancelClick, which cancels only when the cancelable
        // flag is set.
        w.setOnClickListener { handleCancelClick(it) }
        loadingView = this.findViewById<View>(R.id.pb_progress) as LoadingView
        messageView = this.findViewById<View>(R.id.tv_message) as TextView
        loadingView.startAnimation()
    }

    private fun handleCancelClick(v: View) {
        if (cancelable) {
            cancel()
        } else {
            super.setCancelable(false)
        }
    }

    /**
     * set margin of dialog
     */
    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) {
        val width = ScreenSize.getScreenWidth(context)
        val height = ScreenSize.getScreenHeight(context)

        val lp = window!!.attributes
        lp.gravity = Gravity.NO_GRAVITY
        // For example, a 1080-pixel-wide screen with left 40 and right 40 gives a width of 1000 at
        // x = 40.
        lp.width = width - left - right
        lp.height = height - top - bottom
        lp.x = left
        lp.y = top
        window!!.attributes = lp
    }

    /**
     * set loading message
     * @param message message to display on loading view
     */
    fun setMessage(message: String?) {
        messageView.text = message
    }

    /**
     * set the dialog is cancelable or not
     * @param cancelable if false, this dialog cannot be exited
     * default value is false
     */
    override fun setCancelable(cancelable: Boolean){
        this.cancelable = cancelable
    }

    companion object ScreenSize {
        fun getScreenWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = Point()
            // getRealSize gives the full display size, system bars included.
            wm.defaultDisplay.getRealSize(dm)
            return dm.x
        }

        fun getScreenHeight(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = Point()
            wm.defaultDisplay.getRealSize(dm)
            return dm.y
        }
    }
}
