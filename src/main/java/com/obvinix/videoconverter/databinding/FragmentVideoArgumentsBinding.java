/*
 * Wraps the view tree inflated from fragment_video_arguments and exposes each required child as a
 * typed, non-null public field. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or call bind directly on an already inflated root. bind looks
 * up every ID in a fixed order, stops at the first one it cannot find and throws with that ID's
 * resource name. Any instance it does return therefore holds all thirty-three child views. The
 * fields are final and set once in the private constructor, so a binding never changes after bind
 * returns.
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
import com.obvinix.videoconverter.view.RoundedImageView;

/**
 * Implements ViewBinding so that generic code can reach the layout root through getRoot without
 * knowing the concrete fields below.
 */
public final class FragmentVideoArgumentsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView argumentArrow1;

    @NonNull
    public final ImageView argumentArrow2;

    @NonNull
    public final ImageView argumentArrow3;

    @NonNull
    public final ImageView argumentArrow4;

    @NonNull
    public final ImageView argumentArrow5;

    @NonNull
    public final ImageView argumentArrow6;

    @NonNull
    public final ImageView argumentArrow7;

    @NonNull
    public final ImageView argumentIcon1;

    @NonNull
    public final ImageView argumentIcon2;

    @NonNull
    public final ImageView argumentIcon3;

    @NonNull
    public final ImageView argumentIcon4;

    @NonNull
    public final ImageView argumentIcon5;

    @NonNull
    public final ImageView argumentIcon6;

    @NonNull
    public final ImageView argumentIcon7;

    /**
     * The text views run only from 2 to 7. There is no argumentText1 field and no lookup for an
     * argument_text_1 ID.
     */
    @NonNull
    public final TextView argumentText2;

    @NonNull
    public final TextView argumentText3;

    @NonNull
    public final TextView argumentText4;

    @NonNull
    public final TextView argumentText5;

    @NonNull
    public final TextView argumentText6;

    @NonNull
    public final TextView argumentText7;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView convert;

    /**
     * file1 to file3 are typed as the app's own RoundedImageView. The layout must declare those
     * IDs with that class, or the typed assignment in bind throws a ClassCastException.
     */
    @NonNull
    public final RoundedImageView file1;

    @NonNull
    public final RoundedImageView file2;

    @NonNull
    public final RoundedImageView file3;

    @NonNull
    public final ConstraintLayout layout1;

    @NonNull
    public final ConstraintLayout layout2;

    @NonNull
    public final ConstraintLayout layout3;

    @NonNull
    public final ConstraintLayout layout4;

    @NonNull
    public final ConstraintLayout layout5;

    @NonNull
    public final ConstraintLayout layout6;

    @NonNull
    public final ConstraintLayout layout7;

    @NonNull
    public final TextView moreVideo;

    /**
     * Takes every child positionally, in the same order bind finds them. Many neighbouring
     * parameters share a type, so swapping two ImageView or TextView arguments would still compile
     * and would wire the wrong view to a field. Only bind calls this constructor, and it does so
     * only after every argument has been checked for null.
     */
    private FragmentVideoArgumentsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView argumentArrow1, @NonNull ImageView argumentArrow2,
            @NonNull ImageView argumentArrow3, @NonNull ImageView argumentArrow4,
            @NonNull ImageView argumentArrow5, @NonNull ImageView argumentArrow6,
            @NonNull ImageView argumentArrow7, @NonNull ImageView argumentIcon1,
            @NonNull ImageView argumentIcon2, @NonNull ImageView argumentIcon3,
            @NonNull ImageView argumentIcon4, @NonNull ImageView argumentIcon5,
            @NonNull ImageView argumentIcon6, @NonNull ImageView argumentIcon7,
            @NonNull TextView argumentText2, @NonNull TextView argumentText3,
            @NonNull TextView argumentText4, @NonNull TextView argumentText5,
            @NonNull TextView argumentText6, @NonNull TextView argumentText7, @NonNull ImageView back,
            @NonNull TextView convert, @NonNull RoundedImageView file1,
            @NonNull RoundedImageView file2, @NonNull RoundedImageView file3,
            @NonNull ConstraintLayout layout1, @NonNull ConstraintLayout layout2,
            @NonNull ConstraintLayout layout3, @NonNull ConstraintLayout layout4,
            @NonNull ConstraintLayout layout5, @NonNull ConstraintLayout layout6,
            @NonNull ConstraintLayout layout7, @NonNull TextView moreVideo) {
        // Plain field assignment with no further checks, because bind has already proven each view
        // present.
        this.rootView = rootView;
        this.argumentArrow1 = argumentArrow1;
        this.argumentArrow2 = argumentArrow2;
        this.argumentArrow3 = argumentArrow3;
        this.argumentArrow4 = argumentArrow4;
        this.argumentArrow5 = argumentArrow5;
        this.argumentArrow6 = argumentArrow6;
        this.argumentArrow7 = argumentArrow7;
        this.argumentIcon1 = argumentIcon1;
        this.argumentIcon2 = argumentIcon2;
        this.argumentIcon3 = argumentIcon3;
        this.argumentIcon4 = argumentIcon4;
        this.argumentIcon5 = argumentIcon5;
        this.argumentIcon6 = argumentIcon6;
        this.argumentIcon7 = argumentIcon7;
        this.argumentText2 = argumentText2;
        this.argumentText3 = argumentText3;
        this.argumentText4 = argumentText4;
        this.argumentText5 = argumentText5;
        this.argumentText6 = argumentText6;
        this.argumentText7 = argumentText7;
        this.back = back;
        this.convert = convert;
        this.file1 = file1;
        this.file2 = file2;
        this.file3 = file3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.layout6 = layout6;
        this.layout7 = layout7;
        this.moreVideo = moreVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind. Attaching it to a parent or detaching it
        // is left to the caller.
        return rootView;
    }

    @NonNull
    public static FragmentVideoArgumentsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The inflater then has no parent to generate LayoutParams from,
        // so layout attributes on the root element that need a parent are not applied until some
        // caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVideoArgumentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent to the inflater but never asks it to attach. The parent, when given, still
        // supplies LayoutParams for the root, and the inflater returns the inflated root itself
        // rather than the parent; any attaching happens in the next step.
        View root = inflater.inflate(R.layout.fragment_video_arguments, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. parent is dereferenced here, so callers
            // must pass a non-null parent in that case. The root is added with the LayoutParams
            // the inflater generated from that parent.
            parent.addView(root);
        }
        // Binding runs after the attach. If an ID is missing, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Looks up each required child beneath rootView by ID, in field order, and assigns each result
     * to a local of the expected type; a view that exists but has a different class makes that
     * assignment throw ClassCastException. The first ID that finds nothing breaks out of the
     * labeled block.
     */
    @NonNull
    public static FragmentVideoArgumentsBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // The labeled block ends one of two ways. The return at its end runs once all thirty-three
        // views are found. Otherwise a break fires on the first miss, and only that path reaches
        // the throw after the block.
        missingId: {
            // Example: if argument_arrow_1 and argument_arrow_2 are found but argument_arrow_3 is
            // not, id still holds R.id.argument_arrow_3 when the break fires, and no later ID is
            // searched.
            id = R.id.argument_arrow_1;
            ImageView argumentArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow1 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_2;
            ImageView argumentArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow2 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_3;
            ImageView argumentArrow3 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow3 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_4;
            ImageView argumentArrow4 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow4 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_5;
            ImageView argumentArrow5 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow5 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_6;
            ImageView argumentArrow6 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow6 == null) {
                break missingId;
            }

            id = R.id.argument_arrow_7;
            ImageView argumentArrow7 = ViewBindings.findChildViewById(rootView, id);
            if (argumentArrow7 == null) {
                break missingId;
            }

            id = R.id.argument_icon_1;
            ImageView argumentIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon1 == null) {
                break missingId;
            }

            id = R.id.argument_icon_2;
            ImageView argumentIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon2 == null) {
                break missingId;
            }

            id = R.id.argument_icon_3;
            ImageView argumentIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon3 == null) {
                break missingId;
            }

            id = R.id.argument_icon_4;
            ImageView argumentIcon4 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon4 == null) {
                break missingId;
            }

            id = R.id.argument_icon_5;
            ImageView argumentIcon5 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon5 == null) {
                break missingId;
            }

            id = R.id.argument_icon_6;
            ImageView argumentIcon6 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon6 == null) {
                break missingId;
            }

            id = R.id.argument_icon_7;
            ImageView argumentIcon7 = ViewBindings.findChildViewById(rootView, id);
            if (argumentIcon7 == null) {
                break missingId;
            }

            id = R.id.argument_text_2;
            TextView argumentText2 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText2 == null) {
                break missingId;
            }

            id = R.id.argument_text_3;
            TextView argumentText3 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText3 == null) {
                break missingId;
            }

            id = R.id.argument_text_4;
            TextView argumentText4 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText4 == null) {
                break missingId;
            }

            id = R.id.argument_text_5;
            TextView argumentText5 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText5 == null) {
                break missingId;
            }

            id = R.id.argument_text_6;
            TextView argumentText6 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText6 == null) {
                break missingId;
            }

            id = R.id.argument_text_7;
            TextView argumentText7 = ViewBindings.findChildViewById(rootView, id);
            if (argumentText7 == null) {
                break missingId;
            }

            // back and convert are looked up after all the numbered views. Because lookup stops at
            // the first miss, each call reports only one absent view even when several are
            // missing.
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.convert;
            TextView convert = ViewBindings.findChildViewById(rootView, id);
            if (convert == null) {
                break missingId;
            }

            // The result of this generic lookup is assigned to a RoundedImageView local, so a
            // plain ImageView under this ID fails here with a ClassCastException rather than with
            // the missing-view message.
            id = R.id.file_1;
            RoundedImageView file1 = ViewBindings.findChildViewById(rootView, id);
            if (file1 == null) {
                break missingId;
            }

            id = R.id.file_2;
            RoundedImageView file2 = ViewBindings.findChildViewById(rootView, id);
            if (file2 == null) {
                break missingId;
            }

            id = R.id.file_3;
            RoundedImageView file3 = ViewBindings.findChildViewById(rootView, id);
            if (file3 == null) {
                break missingId;
            }

            id = R.id.layout_1;
            ConstraintLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout_2;
            ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout_3;
            ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.layout_4;
            ConstraintLayout layout4 = ViewBindings.findChildViewById(rootView, id);
            if (layout4 == null) {
                break missingId;
            }

            id = R.id.layout_5;
            ConstraintLayout layout5 = ViewBindings.findChildViewById(rootView, id);
            if (layout5 == null) {
                break missingId;
            }

            id = R.id.layout_6;
            ConstraintLayout layout6 = ViewBindings.findChildViewById(rootView, id);
            if (layout6 == null) {
                break missingId;
            }

            id = R.id.layout_7;
            ConstraintLayout layout7 = ViewBindings.findChildViewById(rootView, id);
            if (layout7 == null) {
                break missingId;
            }

            // moreVideo is the last lookup, so it is reported as missing only when every earlier
            // ID was found.
            id = R.id.more_video;
            TextView moreVideo = ViewBindings.findChildViewById(rootView, id);
            if (moreVideo == null) {
                break missingId;
            }

            // At this point every argument is non-null. The cast of rootView to ConstraintLayout
            // happens only here, after all lookups.
            return new FragmentVideoArgumentsBinding((ConstraintLayout) rootView, argumentArrow1,
                    argumentArrow2, argumentArrow3, argumentArrow4, argumentArrow5, argumentArrow6,
                    argumentArrow7, argumentIcon1, argumentIcon2, argumentIcon3, argumentIcon4,
                    argumentIcon5, argumentIcon6, argumentIcon7, argumentText2, argumentText3,
                    argumentText4, argumentText5, argumentText6, argumentText7, back, convert,
                    file1, file2, file3, layout1, layout2, layout3, layout4, layout5, layout6,
                    layout7, moreVideo);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name. In the
        // example above, the resulting name ends in id/argument_arrow_3, so the message names the
        // layout ID rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown as a NullPointerException, so a caller that wants to handle a
        // binding failure must catch that type; nothing is returned on this path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
