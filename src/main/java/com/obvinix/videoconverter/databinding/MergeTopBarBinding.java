/*
 * Gives typed access to three images from the merge_top_bar layout, whose elements have no root of
 * their own and are added straight into a parent. inflate therefore needs a non-null parent,
 * inflates into it and binds that parent. bind on an existing tree expects the view the layout was
 * merged into, and that parent, not any view from the layout, becomes the binding's root.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.merge_top_bar (a merge layout: bind() takes the view it was included into). profile, setting, premium must all exist under the root.
 */
public final class MergeTopBarBinding implements ViewBinding {

    /**
     * Typed as View and never cast, because the root is whatever container received the merged
     * children.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView profile;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final ImageView premium;

    private MergeTopBarBinding(@NonNull View rootView, @NonNull ImageView profile, @NonNull ImageView setting, @NonNull ImageView premium) {
        this.rootView = rootView;
        this.profile = profile;
        this.setting = setting;
        this.premium = premium;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MergeTopBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches whenever the parent is non-null, which a merge layout
        // requires; the profile, setting and premium views then sit under parent, so bind searches
        // there.
        inflater.inflate(R.layout.merge_top_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static MergeTopBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.profile;
            ImageView profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.setting;
            ImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.premium;
            ImageView premium = ViewBindings.findChildViewById(rootView, id);
            if (premium == null) {
                break missingId;
            }

            return new MergeTopBarBinding(rootView, profile, setting, premium);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
