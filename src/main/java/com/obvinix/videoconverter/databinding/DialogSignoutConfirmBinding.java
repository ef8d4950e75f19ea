/*
 * Wraps R.layout.dialog_signout_confirm, which has a ConstraintLayout root and two required text
 * views, cancel and confirm. Either inflate method hands the root to bind, which checks cancel
 * first and then confirm. bind returns the binding or throws with the first missing id.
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

/**
 * Binding for R.layout.dialog_signout_confirm. cancel, confirm must all exist under the root.
 */
public final class DialogSignoutConfirmBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView confirm;

    private DialogSignoutConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel, @NonNull TextView confirm) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.confirm = confirm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSignoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to build LayoutParams from the root's XML attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSignoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater's result equal to the layout root; any attaching
        // happens on the next lines.
        View root = inflater.inflate(R.layout.dialog_signout_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSignoutConfirmBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break carries the missing view's id out of this block.
        missingId:
        {
            id = R.id.cancel;
            // The search is limited to this root's descendants, so a view with the same id in
            // another layout is never picked up here.
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            // Both views were found. The cast requires the layout root to be a ConstraintLayout.
            return new DialogSignoutConfirmBinding((ConstraintLayout) rootView, cancel, confirm);
        }
        // If both views are absent, cancel is reported because it is checked first; the message
        // ends with id/cancel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
