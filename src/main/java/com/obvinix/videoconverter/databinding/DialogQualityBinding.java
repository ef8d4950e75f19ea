/*
 * Wraps R.layout.dialog_quality, which has a ConstraintLayout root and one required RadioGroup.
 * Both inflate methods end in bind. bind either returns the pair or throws with the radio group's
 * resource name.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.dialog_quality. radioGroup must all exist under the root.
 */
public final class DialogQualityBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioGroup radioGroup;

    private DialogQualityBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup radioGroup) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQualityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and its XML layout attributes produce
        // no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQualityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. The root is added to parent by hand when asked, so bind
        // always receives the layout root.
        View root = inflater.inflate(R.layout.dialog_quality, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQualityBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.radio_group;
            // The lookup searches below the root only, so radio_group must be on a descendant and
            // not on the root itself.
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, which the layout's root element must be.
            return new DialogQualityBinding((ConstraintLayout) rootView, radioGroup);
        }
        // The only id that can be reported is radio_group; the message carries its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
