/*
 * Holds the views of the dialog_file_type layout, all under a ConstraintLayout root: an ImageView
 * download_icon, a RadioGroup radio_group and a plain View split_line_row. Instances are made by
 * bind, reached directly or through either inflate overload. bind requires every child to exist
 * and throws otherwise. Nothing here sets listeners or a selection; the fields only expose the
 * views.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class DialogFileTypeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView downloadIcon;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * Typed only as View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View splitLineRow;

    private DialogFileTypeBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView downloadIcon, @NonNull RadioGroup radioGroup,
                                  @NonNull View splitLineRow) {
        this.rootView = rootView;
        this.downloadIcon = downloadIcon;
        this.radioGroup = radioGroup;
        this.splitLineRow = splitLineRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFileTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFileTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params; attaching now would make inflate return
        // the parent instead of this layout's root.
        View root = inflater.inflate(R.layout.dialog_file_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFileTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.download_icon;
            ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // This is the last of the three checks; reaching it means download_icon and
            // radio_group were both found.
            id = R.id.split_line_row;
            View splitLineRow = ViewBindings.findChildViewById(rootView, id);
            if (splitLineRow == null) {
                break missingId;
            }

            return new DialogFileTypeBinding((ConstraintLayout) rootView, downloadIcon,
                    radioGroup, splitLineRow);
        }
        // id still holds whichever lookup failed, so getResourceName yields that view's full name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
