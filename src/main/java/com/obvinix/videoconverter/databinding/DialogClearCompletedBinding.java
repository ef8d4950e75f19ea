/*
 * Wraps the dialog_clear_completed layout, exposing its ConstraintLayout root and a single
 * TextView, clear_ok. Callers get an instance from either inflate overload, which delegates to
 * bind, or from bind directly on an existing view. The root returned by getRoot is the same view
 * that was passed to bind.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class DialogClearCompletedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView clearOk;

    private DialogClearCompletedBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull TextView clearOk) {
        this.rootView = rootView;
        this.clearOk = clearOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClearCompletedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClearCompletedBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the layout itself; with attachToRoot true it would return
        // the parent instead of the new layout root that bind needs. Attachment is therefore a
        // separate addView call.
        View root = inflater.inflate(R.layout.dialog_clear_completed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClearCompletedBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.clear_ok;
            TextView clearOk = ViewBindings.findChildViewById(rootView, id);
            if (clearOk == null) {
                break missingId;
            }

            return new DialogClearCompletedBinding((ConstraintLayout) rootView, clearOk);
        }
        // Turns the numeric id into its full resource name, made of package, type and entry, so
        // the exception text points at clear_ok rather than at a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
