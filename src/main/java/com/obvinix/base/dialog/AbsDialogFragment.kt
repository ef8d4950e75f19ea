/*
 * Builds a dialog from the subclass's getters at three points: onCreate applies the theme,
 * onCreateView supplies the content view, and onStart applies cancel behaviour, key handling and
 * window size, position and dim to the shown dialog. The getters are called again each time these
 * callbacks run, so changed values apply the next time they run.
 */
package com.obvinix.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that takes its view and window settings from the subclass's getters.
 */
abstract class AbsDialogFragment : DialogFragment() {

    @StyleRes
    abstract fun getStyle(): Int

    abstract fun getCustomView(): View?

    abstract fun getDimAmount(): Float

    abstract fun getGravity(): Int

    abstract fun getMarginBottom(): Int

    abstract fun getOnKeyListener(): DialogInterface.OnKeyListener?

    abstract fun getHeight(): Int

    abstract fun getWidth(): Int

    abstract fun isCancelableOutside(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // STYLE_NO_TITLE drops the title area.
        setStyle(STYLE_NO_TITLE, getStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The custom view is not kept across recreation, so a recreated dialog may have none.
        val view = getCustomView()
        (view?.parent as? ViewGroup)?.removeView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // There is no dialog when the fragment is not shown as one, so nothing is set.
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(isCancelableOutside())
        dialog.setOnKeyListener(getOnKeyListener())
        val window = dialog.window ?: return
        // The attributes are edited on a copy and assigned back below, because that assignment is
        // what makes the window apply them.
        val params = window.attributes
        params.dimAmount = getDimAmount()
        params.gravity = getGravity()
        params.width = getWidth()
        params.height = getHeight()
        // y is an offset from the gravity edge, so with a bottom gravity a positive value raises
        // the dialog.
        params.y = getMarginBottom()
        window.attributes = params
    }
}
