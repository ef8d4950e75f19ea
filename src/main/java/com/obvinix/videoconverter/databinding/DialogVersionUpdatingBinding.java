/*
 * Gives typed access to the two views of the dialog_version_updating layout: a progress text and a
 * progress bar. Both inflate overloads build the view tree and hand it to bind. bind looks up each
 * child by ID, in order, and constructs the binding only when every lookup succeeds; it can also
 * be called directly on a tree inflated elsewhere. The root is cast to ConstraintLayout, so the
 * layout's top element has to be one.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.dialog_version_updating. updatingProgress, updatingProgressBar must all exist under the root.
 */
public final class DialogVersionUpdatingBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView updatingProgress;

    @NonNull
    public final ProgressBar updatingProgressBar;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private DialogVersionUpdatingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView updatingProgress, @NonNull ProgressBar updatingProgressBar) {
        this.rootView = rootView;
        this.updatingProgress = updatingProgress;
        this.updatingProgressBar = updatingProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVersionUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVersionUpdatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it; attaching is done by
        // hand below, which throws a NullPointerException if attachToParent is true but parent is
        // null.
        View root = inflater.inflate(R.layout.dialog_version_updating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVersionUpdatingBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the ID that was not
        // found.
        missingId:
        {
            id = R.id.updating_progress;
            TextView updatingProgress = ViewBindings.findChildViewById(rootView, id);
            if (updatingProgress == null) {
                break missingId;
            }

            id = R.id.updating_progress_bar;
            ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (updatingProgressBar == null) {
                break missingId;
            }

            return new DialogVersionUpdatingBinding((ConstraintLayout) rootView, updatingProgress, updatingProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
