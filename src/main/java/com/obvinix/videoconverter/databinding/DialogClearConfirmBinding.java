/*
 * Holds the views of the dialog_clear_confirm layout, a ConstraintLayout root with two TextViews,
 * clear_cancel and clear_confirm. Instances come only from the static methods: inflate builds the
 * tree and calls bind. bind resolves both children before calling the private constructor, so a
 * partly bound instance is never created.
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

public final class DialogClearConfirmBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView clearCancel;

    @NonNull
    public final TextView clearConfirm;

    private DialogClearConfirmBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView clearCancel, @NonNull TextView clearConfirm) {
        this.rootView = rootView;
        this.clearCancel = clearCancel;
        this.clearConfirm = clearConfirm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClearConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root comes back without them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClearConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_clear_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClearConfirmBinding bind(@NonNull View rootView) {
        // id is declared before the labeled block so that its last value is still in scope on the
        // error path after a break.
        int id;
        missingId:
        {
            // clear_cancel is checked before clear_confirm, so when both are missing the exception
            // names clear_cancel.
            id = R.id.clear_cancel;
            TextView clearCancel = ViewBindings.findChildViewById(rootView, id);
            if (clearCancel == null) {
                break missingId;
            }

            id = R.id.clear_confirm;
            TextView clearConfirm = ViewBindings.findChildViewById(rootView, id);
            if (clearConfirm == null) {
                break missingId;
            }

            return new DialogClearConfirmBinding((ConstraintLayout) rootView, clearCancel,
                    clearConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
