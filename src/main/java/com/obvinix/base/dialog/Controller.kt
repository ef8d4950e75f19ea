/*
 * Holds the look and behaviour of a dialog: theme, dim, gravity, bottom offset, size and
 * outside-touch cancelling, plus a tag, a content view and listeners. Params collects the manager,
 * view and cancel flag, and applyTo copies them into a controller, whose getters are then read.
 * The Parcel carries values by position, so writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.obvinix.base.dialog

import android.content.DialogInterface
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.obvinix.videoconverter.R

/**
 * Settings of a BaseDialog. The plain values go into the Parcel; the view, the listeners and the
 * fragment manager do not, so they are gone after recreation.
 */
class Controller() : Parcelable {

    private var style: Int = R.style.custom_dialog
    private var dimAmount: Float = 0.5f
    private var gravity: Int = Gravity.CENTER
    private var marginBottom: Int = 0
    /**
     * Both sizes start as WRAP_CONTENT, so the window takes its content's size unless they are
     * changed.
     */
    private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var cancelableOutside: Boolean = true
    private var tag: String = "BaseDialog"
    private var customView: View? = null
    private var onKeyListener: DialogInterface.OnKeyListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * Reads in exactly the order writeToParcel writes; fields that are not in the Parcel keep
     * their declared defaults.
     */
    constructor(parcel: Parcel) : this() {
        style = parcel.readInt()
        dimAmount = parcel.readFloat()
        gravity = parcel.readInt()
        marginBottom = parcel.readInt()
        width = parcel.readInt()
        height = parcel.readInt()
        // The flag travels as an int, 1 for true and 0 for false, so any non-zero value reads back
        // as true.
        cancelableOutside = parcel.readInt() != 0
        // A null string falls back to the default tag that the primary constructor has already
        // set.
        tag = parcel.readString() ?: tag
    }

    fun getStyle() = style
    fun getDimAmount() = dimAmount
    fun getGravity() = gravity
    fun getMarginBottom() = marginBottom
    fun getWidth() = width
    fun getHeight() = height
    fun isCancelableOutside() = cancelableOutside
    fun getTag() = tag
    fun getCustomView() = customView
    fun getOnKeyListener() = onKeyListener
    fun getOnDismissListener() = onDismissListener
    fun getFragmentManager() = fragmentManager

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(style)
        dest.writeFloat(dimAmount)
        dest.writeInt(gravity)
        dest.writeInt(marginBottom)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(if (cancelableOutside) 1 else 0)
        dest.writeString(tag)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents() = 0

    /** What a BaseDialog.Builder collects; applyTo copies it into the dialog's controller. */
    class Params {
        private var fragmentManager: FragmentManager? = null
        private var customView: View? = null
        private var cancelable = true

        fun setFragmentManager(fragmentManager: FragmentManager) {
            this.fragmentManager = fragmentManager
        }

        fun setCustomView(view: View) {
            customView = view
        }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        /**
         * Overwrites all three controller fields, so a manager or view that was never set here
         * becomes null in the controller. The value given to setCancelable is stored as
         * cancelableOutside.
         */
        fun applyTo(controller: Controller) {
            controller.fragmentManager = fragmentManager
            controller.customView = customView
            controller.cancelableOutside = cancelable
        }
    }

    /**
     * The companion is named CREATOR so the class exposes the static CREATOR field that Parcelable
     * uses to rebuild it; newArray returns an array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<Controller> {
        override fun createFromParcel(parcel: Parcel) = Controller(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Controller>(size)
    }
}
