/*
 * Inflates R.layout.activity_pay and keeps typed references to its root and five children: a
 * toolbar, two images, a progress bar and a WebView. Both inflate variants delegate to bind. bind
 * checks toolbar, back, home, loading_progress and web_view in that order. It builds the binding
 * only when all five are found below the root; otherwise it throws with the first missing id's
 * name.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.activity_pay. toolbar, back, home, loadingProgress, webView must all exist under the root.
 */
public final class ActivityPayBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView home;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final WebView webView;

    private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbar, @NonNull ImageView back, @NonNull ImageView home, @NonNull ProgressBar loadingProgress, @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.back = back;
        this.home = home;
        this.loadingProgress = loadingProgress;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root is returned detached, without LayoutParams built
        // from its XML attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root. The optional attach
        // below then adds that same view to parent, and bind receives the root in both cases.
        View root = inflater.inflate(R.layout.activity_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPayBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: a break skips the return and leaves id set to the lookup that just
        // failed.
        missingId:
        {
            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.home;
            ImageView home = ViewBindings.findChildViewById(rootView, id);
            if (home == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.web_view;
            // Like the other lookups, this one searches only below the root; a root that is not a
            // ViewGroup finds nothing and so breaks at the first lookup, toolbar.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ActivityPayBinding((ConstraintLayout) rootView, toolbar, back, home, loadingProgress, webView);
        }
        // The failing id becomes its full resource name; a missing web view, for example, yields a
        // name ending in id/web_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
