/*
 * Binds the dialog_playlist_select layout, exposing its ConstraintLayout root, an ImageView close,
 * a TextView content and two ImageViews, select_playlist and select_single. Either inflate
 * overload builds the tree from that layout and calls bind, which also works on a tree built
 * elsewhere. bind resolves the four children in field order and returns a binding only when all
 * are found. Otherwise it throws a NullPointerException naming the first missing one.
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

public final class DialogPlaylistSelectBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView selectPlaylist;

    @NonNull
    public final ImageView selectSingle;

    private DialogPlaylistSelectBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView close, @NonNull TextView content,
                                        @NonNull ImageView selectPlaylist, @NonNull ImageView selectSingle) {
        this.rootView = rootView;
        this.close = close;
        this.content = content;
        this.selectPlaylist = selectPlaylist;
        this.selectSingle = selectSingle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPlaylistSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new root unattached and without parent layout params; the caller adds it to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPlaylistSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_playlist_select, parent, false);
        if (attachToParent) {
            // Runs after inflation, so the view is fully built before it enters the parent's
            // hierarchy; parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPlaylistSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookup searches only the children of rootView. An id name reused by another
            // layout, such as close, therefore still resolves to the view in this tree.
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.select_playlist;
            ImageView selectPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (selectPlaylist == null) {
                break missingId;
            }

            id = R.id.select_single;
            ImageView selectSingle = ViewBindings.findChildViewById(rootView, id);
            if (selectSingle == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, this cast throws ClassCastException even
            // though all four lookups have already succeeded.
            return new DialogPlaylistSelectBinding((ConstraintLayout) rootView, close, content,
                    selectPlaylist, selectSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
