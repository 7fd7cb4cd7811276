/*
 * Binds the layout named fragment_wx_game: a LinearLayout root with three LinearLayouts, an
 * XRecyclerView and a plain RecyclerView. inflate builds the tree and passes it to bind. bind
 * resolves the five ids in order and either builds the binding or throws naming the first absent
 * id.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;

public final class FragmentWxGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout ll;

  /**
   * Typed as XRecyclerView from the xrecyclerview library, not the androidx RecyclerView used for
   * rlvType, so a layout declaring a different class here would fail the assignment.
   */
  @NonNull
  public final XRecyclerView rlv;

  @NonNull
  public final RecyclerView rlvType;

  @NonNull
  public final LinearLayout search;

  private FragmentWxGameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout history,
      @NonNull LinearLayout ll, @NonNull XRecyclerView rlv, @NonNull RecyclerView rlvType,
      @NonNull LinearLayout search) {
    this.rootView = rootView;
    this.history = history;
    this.ll = ll;
    this.rlv = rlv;
    this.rlvType = rlvType;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached at inflation so the returned view is the layout root; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wx_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so after a break it names exactly the view that was not
      // found.
      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rlv;
      // The view found under R.id.rlv must be an XRecyclerView; a plain RecyclerView with this id
      // would not satisfy the field type.
      XRecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      id = R.id.rlv_type;
      RecyclerView rlvType = ViewBindings.findChildViewById(rootView, id);
      if (rlvType == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Reached only with all five children non-null; it also requires the root to be a
      // LinearLayout.
      return new FragmentWxGameBinding((LinearLayout) rootView, history, ll, rlv, rlvType, search);
    }
    // Turns the failing id into a package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
