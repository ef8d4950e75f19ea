/*
 * Collects the sixteen child views of the fragment_downloaded layout into one object. Its public
 * final fields include a RecyclerView, an EditText, a CheckableImageView, a nested
 * ConstraintLayout and a LinearLayout. Control runs from either inflate overload, which inflates
 * the layout resource and passes its root on, into bind, which resolves each id in a fixed order
 * beneath that root. Only after all sixteen are found does bind call the private constructor. The
 * first id not found stops the lookups and is reported through a NullPointerException carrying its
 * resource name.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.CheckableImageView;

public final class FragmentDownloadedBinding implements ViewBinding {
  /**
   * The root of the bound tree, held privately and returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableImageView checkboxSelectAll;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final TextView deleteCancel;

  @NonNull
  public final TextView deleteConfirm;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RecyclerView downloadingList;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView empty;

  /**
   * A ConstraintLayout found below the root, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout floatingContainer;

  @NonNull
  public final ImageView folder;

  @NonNull
  public final ImageView search;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ImageView searchCancel;

  @NonNull
  public final ImageView searchDecorator;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView testText;

  private FragmentDownloadedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableImageView checkboxSelectAll, @NonNull ImageView clear,
      @NonNull TextView deleteCancel, @NonNull TextView deleteConfirm,
      @NonNull ImageView deleteIcon, @NonNull RecyclerView downloadingList,
      @NonNull EditText editText, @NonNull ImageView empty,
      @NonNull ConstraintLayout floatingContainer, @NonNull ImageView folder,
      @NonNull ImageView search, @NonNull LinearLayout searchBar, @NonNull ImageView searchCancel,
      @NonNull ImageView searchDecorator, @NonNull TextView selectAllText,
      @NonNull TextView testText) {
    this.rootView = rootView;
    this.checkboxSelectAll = checkboxSelectAll;
    this.clear = clear;
    this.deleteCancel = deleteCancel;
    this.deleteConfirm = deleteConfirm;
    this.deleteIcon = deleteIcon;
    this.downloadingList = downloadingList;
    this.editText = editText;
    this.empty = empty;
    this.floatingContainer = floatingContainer;
    this.folder = folder;
    this.search = search;
    this.searchBar = searchBar;
    this.searchCancel = searchCancel;
    this.searchDecorator = searchDecorator;
    this.selectAllText = selectAllText;
    this.testText = testText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the inflated root receives no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent to the inflater while passing false makes it build layout parameters from
    // the parent yet return the inflated root instead of the parent. The attachment step after
    // this needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Order matters for the report. With both clear and folder absent, the lookup for clear
      // fails first, so the message names clear and folder is never searched.
      id = R.id.checkbox_select_all;
      // The generic findChildViewById result is cast to CheckableImageView on assignment. A view
      // of another class here throws ClassCastException rather than reaching the missing-id
      // message.
      CheckableImageView checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.delete_cancel;
      TextView deleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (deleteCancel == null) {
        break missingId;
      }

      id = R.id.delete_confirm;
      TextView deleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirm == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.downloading_list;
      RecyclerView downloadingList = ViewBindings.findChildViewById(rootView, id);
      if (downloadingList == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The same assignment cast applies here: the view carrying edit_text must be an EditText or
      // a subclass, or ClassCastException is thrown.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.floating_container;
      ConstraintLayout floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.folder;
      ImageView folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      ImageView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_decorator;
      ImageView searchDecorator = ViewBindings.findChildViewById(rootView, id);
      if (searchDecorator == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.test_text;
      TextView testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view. The cast requires rootView to be a
      // ConstraintLayout, otherwise ClassCastException is thrown.
      return new FragmentDownloadedBinding((ConstraintLayout) rootView, checkboxSelectAll, clear,
          deleteCancel, deleteConfirm, deleteIcon, downloadingList, editText, empty,
          floatingContainer, folder, search, searchBar, searchCancel, searchDecorator,
          selectAllText, testText);
    }
    // id keeps the value assigned just before the failed lookup. getResourceName renders it as a
    // package:type/entry string, so a missing test_text gives a message ending in id/test_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
