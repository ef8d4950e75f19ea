/*
 * Binds the dialog_cleaning layout: a ConstraintLayout root with two TextViews, cleaning and
 * cleaning_progress, and a ProgressBar, cleaning_progress_bar. The inflate overloads build the
 * tree from the layout and pass it to bind, and bind can also wrap a tree the caller inflated. The
 * public fields are final and set once in the private constructor. The references therefore stay
 * tied to one view tree for the life of the instance.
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

public final class DialogCleaningBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cleaning;

    @NonNull
    public final TextView cleaningProgress;

    @NonNull
    public final ProgressBar cleaningProgressBar;

    private DialogCleaningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cleaning,
                                  @NonNull TextView cleaningProgress, @NonNull ProgressBar cleaningProgressBar) {
        this.rootView = rootView;
        this.cleaning = cleaning;
        this.cleaningProgress = cleaningProgress;
        this.cleaningProgressBar = cleaningProgressBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCleaningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCleaningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_cleaning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCleaningBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error path, with id still
        // holding the resource that was missing.
        missingId:
        {
            // Lookups run in a fixed order, so if several views are absent only the first in this
            // order is reported. For example, with both cleaning and cleaning_progress_bar
            // missing, the message names cleaning.
            id = R.id.cleaning;
            TextView cleaning = ViewBindings.findChildViewById(rootView, id);
            if (cleaning == null) {
                break missingId;
            }

            id = R.id.cleaning_progress;
            TextView cleaningProgress = ViewBindings.findChildViewById(rootView, id);
            if (cleaningProgress == null) {
                break missingId;
            }

            id = R.id.cleaning_progress_bar;
            ProgressBar cleaningProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (cleaningProgressBar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a ConstraintLayout,
            // even when all three children were found.
            return new DialogCleaningBinding((ConstraintLayout) rootView, cleaning, cleaningProgress, cleaningProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
