/*
 * Inflates R.layout.activity_feedback and keeps typed references to its root and six child views:
 * a toolbar, a back image, two text inputs, a counter text and a submit text. Either inflate
 * method passes the new root to bind. bind checks the ids in the order toolbar, feedback_back,
 * feedback_email_et, feedback_content_et, feedback_count_tv, feedback_submit_btn, and stops at the
 * first one that is absent. If all six are present, it returns the binding; otherwise it throws
 * with that id's resource name.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.activity_feedback. toolbar, feedbackBack, feedbackEmailEt, feedbackContentEt, feedbackCountTv, feedbackSubmitBtn must all exist under the root.
 */
public final class ActivityFeedbackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final ImageView feedbackBack;

    @NonNull
    public final EditText feedbackEmailEt;

    @NonNull
    public final EditText feedbackContentEt;

    @NonNull
    public final TextView feedbackCountTv;

    @NonNull
    public final TextView feedbackSubmitBtn;

    private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbar, @NonNull ImageView feedbackBack, @NonNull EditText feedbackEmailEt, @NonNull EditText feedbackContentEt, @NonNull TextView feedbackCountTv, @NonNull TextView feedbackSubmitBtn) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.feedbackBack = feedbackBack;
        this.feedbackEmailEt = feedbackEmailEt;
        this.feedbackContentEt = feedbackContentEt;
        this.feedbackCountTv = feedbackCountTv;
        this.feedbackSubmitBtn = feedbackSubmitBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent. The root is then detached, and its XML layout
        // attributes get no LayoutParams until something adds it to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater. The view is added by hand below, so the
        // value handed to bind is always the layout root and never the parent.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // This labelled block is the only way out without throwing: a complete set reaches the
        // return inside it, and any break falls through to the exception below.
        missingId:
        {
            id = R.id.toolbar;
            // The search covers the root's descendants but not the root itself, so this id must be
            // on a child view.
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.feedback_back;
            ImageView feedbackBack = ViewBindings.findChildViewById(rootView, id);
            if (feedbackBack == null) {
                break missingId;
            }

            id = R.id.feedback_email_et;
            EditText feedbackEmailEt = ViewBindings.findChildViewById(rootView, id);
            if (feedbackEmailEt == null) {
                break missingId;
            }

            id = R.id.feedback_content_et;
            EditText feedbackContentEt = ViewBindings.findChildViewById(rootView, id);
            if (feedbackContentEt == null) {
                break missingId;
            }

            id = R.id.feedback_count_tv;
            TextView feedbackCountTv = ViewBindings.findChildViewById(rootView, id);
            if (feedbackCountTv == null) {
                break missingId;
            }

            id = R.id.feedback_submit_btn;
            TextView feedbackSubmitBtn = ViewBindings.findChildViewById(rootView, id);
            if (feedbackSubmitBtn == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so the layout's root element must be one.
            return new ActivityFeedbackBinding((ConstraintLayout) rootView, toolbar, feedbackBack, feedbackEmailEt, feedbackContentEt, feedbackCountTv, feedbackSubmitBtn);
        }
        // At this point id still holds the lookup that failed. For example, if the count text were
        // absent, the message would carry the full name ending in id/feedback_count_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
