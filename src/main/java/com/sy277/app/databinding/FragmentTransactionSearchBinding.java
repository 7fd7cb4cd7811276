/*
 * Gives typed access to the views of the fragment_transaction_search layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind. bind resolves each id
 * under the root and throws, naming the first id it cannot find; the private constructor only
 * stores what bind found. Instances expose final fields plus getRoot.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;

public final class FragmentTransactionSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Separate from the xRecyclerView field: bind looks this one up by R.id.RecyclerView and that
   * one by R.id.xRecyclerView, and both must be present.
   */
  @NonNull
  public final RecyclerView RecyclerView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final FlexboxLayout flexBoxLayout;

  @NonNull
  public final AppCompatImageView icActionbarBack;

  @NonNull
  public final AppCompatImageView ivClear;

  /**
   * Typed FrameLayout here, unlike the LinearLayout field of the same name in the recharge
   * binding, because each binding uses the view class its own layout declares for the id.
   */
  @NonNull
  public final FrameLayout llContentLayout;

  @NonNull
  public final LinearLayout llMainTop;

  @NonNull
  public final FrameLayout llSearch;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final AppCompatTextView tvSearch;

  @NonNull
  public final XRecyclerView xRecyclerView;

  private FragmentTransactionSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView RecyclerView, @NonNull AppCompatEditText etSearch,
      @NonNull FlexboxLayout flexBoxLayout, @NonNull AppCompatImageView icActionbarBack,
      @NonNull AppCompatImageView ivClear, @NonNull FrameLayout llContentLayout,
      @NonNull LinearLayout llMainTop, @NonNull FrameLayout llSearch,
      @NonNull LinearLayout llSearchHistory, @NonNull AppCompatTextView tvSearch,
      @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.RecyclerView = RecyclerView;
    this.etSearch = etSearch;
    this.flexBoxLayout = flexBoxLayout;
    this.icActionbarBack = icActionbarBack;
    this.ivClear = ivClear;
    this.llContentLayout = llContentLayout;
    this.llMainTop = llMainTop;
    this.llSearch = llSearch;
    this.llSearchHistory = llSearchHistory;
    this.tvSearch = tvSearch;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned; a true attachToParent
    // with a null parent makes addView throw NullPointerException, and the view stays added if
    // bind then fails.
    View root = inflater.inflate(R.layout.fragment_transaction_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionSearchBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it identifies the id that was not found.
    int id;
    missingId: {
      id = R.id.RecyclerView;
      // Null when no view under rootView has this id; a view of another class fails the implicit
      // cast at assignment instead.
      RecyclerView RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (RecyclerView == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.flex_box_layout;
      FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = R.id.ic_actionbar_back;
      AppCompatImageView icActionbarBack = ViewBindings.findChildViewById(rootView, id);
      if (icActionbarBack == null) {
        break missingId;
      }

      id = R.id.ivClear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      FrameLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_main_top;
      LinearLayout llMainTop = ViewBindings.findChildViewById(rootView, id);
      if (llMainTop == null) {
        break missingId;
      }

      id = R.id.ll_search;
      FrameLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_search;
      AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is cast to LinearLayout here, so
      // a root of another type throws ClassCastException after the lookups.
      return new FragmentTransactionSearchBinding((LinearLayout) rootView, RecyclerView, etSearch,
          flexBoxLayout, icActionbarBack, ivClear, llContentLayout, llMainTop, llSearch,
          llSearchHistory, tvSearch, xRecyclerView);
    }
    // Builds the message from the failing id's resource name. For example, a layout without
    // et_search stops at the second lookup and reports that id; only the first missing id in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
