/*
 * Wraps R.layout.dialog_update: a ConstraintLayout root holding a version text, a text for the new
 * version's content, a close image and an update text. Both inflate methods end in bind. bind
 * checks version, new_version_content, close and update in that order, and builds the binding only
 * when all four exist. Otherwise it throws, naming the first id it could not find.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.dialog_update. version, newVersionContent, close, update must all exist under the root.
 */
public final class DialogUpdateBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView version;

    @NonNull
    public final TextView newVersionContent;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView update;

    private DialogUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView version, @NonNull TextView newVersionContent, @NonNull ImageView close, @NonNull TextView update) {
        this.rootView = rootView;
        this.version = version;
        this.newVersionContent = newVersionContent;
        this.close = close;
        this.update = update;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent returns a detached root whose XML layout attributes have not
        // become LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so it returns the layout root itself. When attaching is
        // asked for, the lines below add that root to parent.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id before searching, so a break leaves id pointing at the view that
        // was not found.
        missingId:
        {
            id = R.id.version;
            // findChildViewById searches the root's children and their descendants, and returns
            // null when the root is not a ViewGroup.
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            id = R.id.new_version_content;
            TextView newVersionContent = ViewBindings.findChildViewById(rootView, id);
            if (newVersionContent == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.update;
            TextView update = ViewBindings.findChildViewById(rootView, id);
            if (update == null) {
                break missingId;
            }

            // All four views are present. The root is cast to ConstraintLayout, which the layout's
            // root element must be.
            return new DialogUpdateBinding((ConstraintLayout) rootView, version, newVersionContent, close, update);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the failing id's full resource name. For example, a layout without
        // the close image gives a message ending in id/close, because version and
        // new_version_content were found first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
