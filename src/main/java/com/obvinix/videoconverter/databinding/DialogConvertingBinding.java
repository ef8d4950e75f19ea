/*
 * Exposes the child views of the dialog_converting layout: TextViews detail, progress and title,
 * plus a ProgressBar progress_bar, together with its ConstraintLayout root. Creation always runs
 * through bind, either directly or from an inflate overload. bind checks the children one by one
 * before building the instance, so every public field is non-null once an instance exists. The
 * fields are final, so updates go through the referenced views rather than by replacing them.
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

public final class DialogConvertingBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView progress;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView title;

    private DialogConvertingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detail,
                                    @NonNull TextView progress, @NonNull ProgressBar progressBar, @NonNull TextView title) {
        this.rootView = rootView;
        this.detail = detail;
        this.progress = progress;
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConvertingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConvertingBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_converting, parent, false);
        // attachToParent true with a null parent reaches addView on null and throws
        // NullPointerException, so callers that attach must pass a container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConvertingBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, and the block's last statement returns, so
        // the code below runs only after a break.
        missingId:
        {
            id = R.id.detail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.progress;
            TextView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The generic lookup is cast by the declared type at the assignment. A view with this
            // id but of another type would therefore throw ClassCastException instead of taking
            // the missing-id path.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DialogConvertingBinding((ConstraintLayout) rootView, detail, progress,
                    progressBar, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
