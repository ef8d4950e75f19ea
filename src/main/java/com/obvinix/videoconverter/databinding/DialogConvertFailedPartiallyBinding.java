/*
 * Provides typed references for the dialog_convert_failed_partially layout: a ConstraintLayout
 * root, a TextView ok, a RecyclerView recycler_view and a TextView title. The inflate methods turn
 * the layout into views and pass the root to bind. bind searches for each id in turn and either
 * constructs the binding or throws, naming the absent view. No adapter or layout manager is set on
 * the RecyclerView here; it is only referenced.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class DialogConvertFailedPartiallyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView ok;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView title;

    private DialogConvertFailedPartiallyBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull TextView ok, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
        this.rootView = rootView;
        this.ok = ok;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogConvertFailedPartiallyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConvertFailedPartiallyBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false keeps the returned view the layout root, which is
        // what bind expects. The parent still supplies layout params so the root is sized for that
        // container.
        View root = inflater.inflate(R.layout.dialog_convert_failed_partially, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConvertFailedPartiallyBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The checks run in the order ok, recycler_view, title, and the first one not found is
            // the one reported.
            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast fails.
            return new DialogConvertFailedPartiallyBinding((ConstraintLayout) rootView, ok,
                    recyclerView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
