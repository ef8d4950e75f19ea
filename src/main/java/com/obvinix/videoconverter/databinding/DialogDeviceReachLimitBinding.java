/*
 * Binds the dialog_device_reach_limit layout, whose ConstraintLayout root contains two TextViews,
 * buy and cancel. A caller either inflates through one of the static inflate methods or binds an
 * existing tree with bind. In both cases the returned object keeps the root and both children in
 * final fields, and getRoot hands back that same root.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class DialogDeviceReachLimitBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buy;

    @NonNull
    public final TextView cancel;

    private DialogDeviceReachLimitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buy,
                                          @NonNull TextView cancel) {
        this.rootView = rootView;
        this.buy = buy;
        this.cancel = cancel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeviceReachLimitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeviceReachLimitBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached; when attachToParent is set, addView then adds the root
        // to parent as its last child.
        View root = inflater.inflate(R.layout.dialog_device_reach_limit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeviceReachLimitBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // buy is resolved first, then cancel, so a missing buy is reported even if cancel is
            // missing too.
            id = R.id.buy;
            TextView buy = ViewBindings.findChildViewById(rootView, id);
            if (buy == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            return new DialogDeviceReachLimitBinding((ConstraintLayout) rootView, buy, cancel);
        }
        // The message is the fixed prefix followed by the full resource name, for example a name
        // ending in id/cancel when only cancel was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
