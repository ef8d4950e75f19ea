/*
 * Gives typed access to the nine child views of the fragment_user layout, including a nested
 * ConstraintLayout, a LinearLayout and several texts and images. inflate builds the tree and hands
 * it to bind. bind finds each child by ID in order and builds the binding only once all nine are
 * found; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.fragment_user. back, userLayout, avatar, refresh, logOut, buyNow, discountTitleNormal, discountContent, email must all exist under the root.
 */
public final class FragmentUserBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * A ConstraintLayout nested under the root, separate from rootView; bind only requires that
     * some descendant with ID user_layout is a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout userLayout;

    @NonNull
    public final ImageView avatar;

    /**
     * Held as a LinearLayout, so the element with ID refresh must be one, or the assignment in
     * bind throws a ClassCastException.
     */
    @NonNull
    public final LinearLayout refresh;

    @NonNull
    public final TextView logOut;

    @NonNull
    public final TextView buyNow;

    @NonNull
    public final TextView discountTitleNormal;

    @NonNull
    public final TextView discountContent;

    @NonNull
    public final TextView email;

    /**
     * Private, called only from bind with views already found. The five adjacent TextView
     * parameters must keep the order used in that call, since a swap would still compile.
     */
    private FragmentUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull ConstraintLayout userLayout, @NonNull ImageView avatar, @NonNull LinearLayout refresh, @NonNull TextView logOut, @NonNull TextView buyNow, @NonNull TextView discountTitleNormal, @NonNull TextView discountContent, @NonNull TextView email) {
        this.rootView = rootView;
        this.back = back;
        this.userLayout = userLayout;
        this.avatar = avatar;
        this.refresh = refresh;
        this.logOut = logOut;
        this.buyNow = buyNow;
        this.discountTitleNormal = discountTitleNormal;
        this.discountContent = discountContent;
        this.email = email;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root rather than the parent; a
        // true flag with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this block with id holding the missing ID, skipping the
        // constructor.
        missingId:
        {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            // findChildViewById searches the root's descendants only. If user_layout and avatar
            // were both missing, the error would name user_layout, the earlier check.
            id = R.id.user_layout;
            ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.refresh;
            LinearLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }

            id = R.id.log_out;
            TextView logOut = ViewBindings.findChildViewById(rootView, id);
            if (logOut == null) {
                break missingId;
            }

            id = R.id.buy_now;
            TextView buyNow = ViewBindings.findChildViewById(rootView, id);
            if (buyNow == null) {
                break missingId;
            }

            id = R.id.discount_title_normal;
            TextView discountTitleNormal = ViewBindings.findChildViewById(rootView, id);
            if (discountTitleNormal == null) {
                break missingId;
            }

            id = R.id.discount_content;
            TextView discountContent = ViewBindings.findChildViewById(rootView, id);
            if (discountContent == null) {
                break missingId;
            }

            id = R.id.email;
            TextView email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            return new FragmentUserBinding((ConstraintLayout) rootView, back, userLayout, avatar, refresh, logOut, buyNow, discountTitleNormal, discountContent, email);
        }
        // getResourceName gives the readable resource name for the message, and the
        // NullPointerException carries it to the caller.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
