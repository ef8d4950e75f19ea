/*
 * Gives typed access to the dialog_discount layout: a ConstraintLayout root, a BubbleTextView
 * at_least, an ImageView close and a TextView see_offer. The static inflate methods create the
 * tree and delegate to bind. bind resolves the three children in a fixed order and constructs the
 * instance only when all of them are present.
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
import com.obvinix.videoconverter.view.BubbleTextView;

public final class DialogDiscountBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BubbleTextView atLeast;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView seeOffer;

    private DialogDiscountBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull BubbleTextView atLeast, @NonNull ImageView close, @NonNull TextView seeOffer) {
        this.rootView = rootView;
        this.atLeast = atLeast;
        this.close = close;
        this.seeOffer = seeOffer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload, equal to calling inflate with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_discount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDiscountBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.at_least;
            // The lookup returns whatever view carries this id, and the assignment casts it to
            // BubbleTextView. A plain TextView with this id would throw ClassCastException rather
            // than break to the missing-id path.
            BubbleTextView atLeast = ViewBindings.findChildViewById(rootView, id);
            if (atLeast == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.see_offer;
            TextView seeOffer = ViewBindings.findChildViewById(rootView, id);
            if (seeOffer == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; the cast requires the layout's top
            // element to be a ConstraintLayout.
            return new DialogDiscountBinding((ConstraintLayout) rootView, atLeast, close, seeOffer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
