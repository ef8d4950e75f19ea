/*
 * Gives typed access to the views of the dialog_checking_update layout. Its root must be a
 * ConstraintLayout holding an ImageView with id check_loading. Both inflate overloads build the
 * view tree and hand it to bind, and bind can also take a tree inflated elsewhere. bind either
 * returns a fully populated instance or throws, so callers never see a null field.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class DialogCheckingUpdateBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView checkLoading;

    private DialogCheckingUpdateBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView checkLoading) {
        this.rootView = rootView;
        this.checkLoading = checkLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCheckingUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCheckingUpdateBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the parent only supplies layout params. Attaching
        // happens in the next step, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_checking_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCheckingUpdateBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.check_loading;
            ImageView checkLoading = ViewBindings.findChildViewById(rootView, id);
            if (checkLoading == null) {
                break missingId;
            }

            return new DialogCheckingUpdateBinding((ConstraintLayout) rootView, checkLoading);
        }
        // Reached only through a break, so id still holds the lookup that failed and the message
        // names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
