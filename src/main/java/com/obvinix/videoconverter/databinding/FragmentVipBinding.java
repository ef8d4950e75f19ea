/*
 * Binds the fragment_vip layout and exposes its eleven required children as typed, non-null fields
 * over a ConstraintLayout root. Both inflate overloads inflate against the optional parent without
 * attaching, attach by hand if asked, then call bind. bind searches for each ID in order and
 * throws a NullPointerException naming the first ID it does not find, so any binding it returns
 * holds all eleven views. The fields are final and set once, so a binding never changes after bind
 * returns.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.RoundImageGifView;

public final class FragmentVipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the app's own RoundImageGifView. The avatar ID in the layout must use that class,
     * or the assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final RoundImageGifView avatar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView background;

    /**
     * devices and devicesValue, like expireTime and expireTimeValue, are separate views, each
     * found by its own ID, and the binding does not link a label to its value.
     */
    @NonNull
    public final TextView devices;

    @NonNull
    public final TextView devicesValue;

    @NonNull
    public final TextView email;

    @NonNull
    public final TextView expireTime;

    @NonNull
    public final TextView expireTimeValue;

    @NonNull
    public final TextView logOut;

    /**
     * refresh is typed as a LinearLayout, not as a button or text view, so the layout must declare
     * the refresh ID with that class.
     */
    @NonNull
    public final LinearLayout refresh;

    /**
     * userLayout is a ConstraintLayout of its own, found by ID beneath the root; it is a different
     * view from rootView, which getRoot returns.
     */
    @NonNull
    public final ConstraintLayout userLayout;

    /**
     * Takes the views positionally, in the order bind finds them. Several adjacent parameters are
     * TextViews, so swapping two of them would compile and would bind the wrong view to a field.
     */
    private FragmentVipBinding(@NonNull ConstraintLayout rootView,
            @NonNull RoundImageGifView avatar, @NonNull ImageView back,
            @NonNull ImageView background, @NonNull TextView devices, @NonNull TextView devicesValue,
            @NonNull TextView email, @NonNull TextView expireTime,
            @NonNull TextView expireTimeValue, @NonNull TextView logOut,
            @NonNull LinearLayout refresh, @NonNull ConstraintLayout userLayout) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.back = back;
        this.background = background;
        this.devices = devices;
        this.devicesValue = devicesValue;
        this.email = email;
        this.expireTime = expireTime;
        this.expireTimeValue = expireTimeValue;
        this.logOut = logOut;
        this.refresh = refresh;
        this.userLayout = userLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind, cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so root layout attributes that need a parent's
        // LayoutParams are not applied here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams for the root. The
        // inflater never attaches, and it returns the root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_vip, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true. parent is dereferenced here, so it must be
            // non-null in that case.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVipBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            // avatar is searched first. If it is absent, the break fires at once and no other ID
            // is searched.
            id = R.id.avatar;
            RoundImageGifView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.devices;
            TextView devices = ViewBindings.findChildViewById(rootView, id);
            if (devices == null) {
                break missingId;
            }

            id = R.id.devices_value;
            TextView devicesValue = ViewBindings.findChildViewById(rootView, id);
            if (devicesValue == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.expire_time;
            TextView expireTime = ViewBindings.findChildViewById(rootView, id);
            if (expireTime == null) {
                break missingId;
            }

            id = R.id.expire_time_value;
            TextView expireTimeValue = ViewBindings.findChildViewById(rootView, id);
            if (expireTimeValue == null) {
                break missingId;
            }

            id = R.id.log_out;
            TextView logOut = ViewBindings.findChildViewById(rootView, id);
            if (logOut == null) {
                break missingId;
            }

            id = R.id.refresh;
            LinearLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.user_layout;
            ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout happens only here, after all eleven lookups
            // have succeeded.
            return new FragmentVipBinding((ConstraintLayout) rootView, avatar, back, background,
                    devices, devicesValue, email, expireTime, expireTimeValue, logOut, refresh,
                    userLayout);
        }
        // Turns the failed ID into its full package:type/entry name; for example, a missing
        // log_out view yields a message ending in id/log_out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
