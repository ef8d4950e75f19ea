/*
 * Single-method callback for a dialog click; it can be written as a lambda.
 */
package unnamed

import android.content.DialogInterface

fun interface DialogCallback {
    fun onClick(dialog: DialogInterface)
}
