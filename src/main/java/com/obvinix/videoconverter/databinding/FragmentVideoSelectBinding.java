/*
 * Binds the fragment_video_select layout and exposes its four required children as typed, non-null
 * fields over a ConstraintLayout root. Both inflate overloads end in bind, and bind searches for
 * each ID in a fixed order. It throws a NullPointerException naming the first ID it does not find,
 * so any binding it returns holds every view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class FragmentVideoSelectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final ImageView empty;

    /**
     * This class only hands out the RecyclerView and sets no adapter or layout manager on it; any
     * such setup is outside this binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters come in the order bind finds the views. Only bind calls this constructor, and
     * only after all four views were found.
     */
    private FragmentVideoSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull TextView confirm, @NonNull ImageView empty,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.back = back;
        this.confirm = confirm;
        this.empty = empty;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent for LayoutParams but never attaches. Attaching happens only
        // in the branch below.
        View root = inflater.inflate(R.layout.fragment_video_select, parent, false);
        if (attachToParent) {
            // parent is dereferenced whenever attachToParent is true, so it must be non-null in
            // that case.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoSelectBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // The labeled block either returns a complete binding or breaks with id set to the first
        // lookup that failed.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirm = ViewBindings.findChildViewById(rootView, id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.empty;
            ImageView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            // recycler_view is checked last. If both it and an earlier ID are absent, the message
            // names the earlier one.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after all four lookups pass, so a root of
            // another class fails here with a ClassCastException.
            return new FragmentVideoSelectBinding((ConstraintLayout) rootView, back, confirm, empty,
                    recyclerView);
        }
        // Converts the failed ID to its package:type/entry name, so the error message names the
        // layout ID instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
