/*
 * Inflates R.layout.activity_about and holds typed references to its root and five child views.
 * Both inflate methods end in bind, which looks up each view by id below the root. It either
 * builds the binding or throws, naming the first id it could not find. The ids are checked in the
 * order toolbar, about_back, icon, privacy, policy.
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
 * Binding for R.layout.activity_about. toolbar, aboutBack, icon, privacy, policy must all exist under the root.
 */
public final class ActivityAboutBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final ImageView aboutBack;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView privacy;

    @NonNull
    public final TextView policy;

    private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbar, @NonNull ImageView aboutBack, @NonNull ImageView icon, @NonNull TextView privacy, @NonNull TextView policy) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.aboutBack = aboutBack;
        this.icon = icon;
        this.privacy = privacy;
        this.policy = policy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root comes back detached, and no LayoutParams
        // are made from its XML layout attributes because there is no parent to create them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. The parent only shapes the root's layout params, and
        // attaching is done by hand so that bind always gets the layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the view that was
        // missing.
        missingId:
        {
            id = R.id.toolbar;
            // findChildViewById searches the root's children and their descendants but not the
            // root itself, and returns null when the root is not a ViewGroup.
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.about_back;
            ImageView aboutBack = ViewBindings.findChildViewById(rootView, id);
            if (aboutBack == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.policy;
            TextView policy = ViewBindings.findChildViewById(rootView, id);
            if (policy == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // fails here.
            return new ActivityAboutBinding((ConstraintLayout) rootView, toolbar, aboutBack, icon, privacy, policy);
        }
        // getResourceName turns the id into its full resource name; if about_back were missing,
        // the message would end with id/about_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
