/*
 * Shows, updates and dismisses the loading dialog held by an AppContextProvider, either directly
 * or by posting to its main handler. The async variants do nothing when isReady is true.
 */
package unnamed

object DialogUtils {
    fun dismissDialog(support: AppContextProvider) {
        val dialog = support.dialog
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun showDialog(support: AppContextProvider, l: Int, t: Int, r: Int, b: Int, msg: String) {
        val loading = support.dialog ?: return
        // Margins change only if at least one value is nonzero, so all zeros keep the current
        // margins.
        if (l != 0 || t != 0 || r != 0 || b != 0) {
            loading.setMargins(l, t, r, b)
        }
        try {
            // The message is set in both branches; show is called only when the dialog is not
            // already showing.
            if (loading.isShowing) {
                loading.setMessage(msg)
            } else {
                loading.setMessage(msg)
                loading.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissDialogAsync(support: AppContextProvider) {
        if (support.isReady) return
        support.mainHandler.post { this@DialogUtils.dismissDialog(support) }
    }

    fun showDialogAsync(
        support: AppContextProvider,
        msg: String,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        if (support.isReady) return

        support.mainHandler.post { this@DialogUtils.showDialog(support, l, t, r, b, msg) }
    }
}
