/*
 * Binds the fragment_list layout: a LinearLayoutCompat root holding a status-bar view, title
 * frames with an action image, fixed-top, content and bottom frames, a button and an
 * XRecyclerView. bind resolves ten descendants by id in order and takes llRootview from the root
 * itself, so rootView and llRootview are the same object. Missing any of the ten aborts with a
 * NullPointerException naming the first missing id. Both inflate overloads funnel into bind.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;
import com.sy277.app.widget.InterceptFrameLayout;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeButton btnOneKeyGet;

  /**
   * Unlike in the game detail binding, contentLayout here is a descendant found by the id
   * content_layout and is distinct from the root.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final FrameLayout flLayoutTitle;

  @NonNull
  public final FrameLayout flListBottom;

  @NonNull
  public final FrameLayout flListContent;

  /**
   * Typed as InterceptFrameLayout, so the view with id fl_list_fix_top must be of that class; a
   * plain FrameLayout there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final InterceptFrameLayout flListFixTop;

  @NonNull
  public final FrameLayout flTitleRight;

  @NonNull
  public final AppCompatImageView ivListAction1;

  @NonNull
  public final LinearLayoutCompat llRootview;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * Declared as a plain View, so the vStatusBar id may sit on any view class.
   */
  @NonNull
  public final View vStatusBar;

  private FragmentListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeButton btnOneKeyGet, @NonNull LinearLayoutCompat contentLayout,
      @NonNull FrameLayout flLayoutTitle, @NonNull FrameLayout flListBottom,
      @NonNull FrameLayout flListContent, @NonNull InterceptFrameLayout flListFixTop,
      @NonNull FrameLayout flTitleRight, @NonNull AppCompatImageView ivListAction1,
      @NonNull LinearLayoutCompat llRootview, @NonNull XRecyclerView recyclerView,
      @NonNull View vStatusBar) {
    this.rootView = rootView;
    this.btnOneKeyGet = btnOneKeyGet;
    this.contentLayout = contentLayout;
    this.flLayoutTitle = flLayoutTitle;
    this.flListBottom = flListBottom;
    this.flListContent = flListContent;
    this.flListFixTop = flListFixTop;
    this.flTitleRight = flTitleRight;
    this.ivListAction1 = ivListAction1;
    this.llRootview = llRootview;
    this.recyclerView = recyclerView;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's root, which bind needs to cast to
    // LinearLayoutCompat.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnOneKeyGet;
      ShapeButton btnOneKeyGet = ViewBindings.findChildViewById(rootView, id);
      if (btnOneKeyGet == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.fl_layout_title;
      FrameLayout flLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (flLayoutTitle == null) {
        break missingId;
      }

      id = R.id.fl_list_bottom;
      FrameLayout flListBottom = ViewBindings.findChildViewById(rootView, id);
      if (flListBottom == null) {
        break missingId;
      }

      id = R.id.fl_list_content;
      FrameLayout flListContent = ViewBindings.findChildViewById(rootView, id);
      if (flListContent == null) {
        break missingId;
      }

      id = R.id.fl_list_fix_top;
      InterceptFrameLayout flListFixTop = ViewBindings.findChildViewById(rootView, id);
      if (flListFixTop == null) {
        break missingId;
      }

      id = R.id.fl_title_right;
      FrameLayout flTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (flTitleRight == null) {
        break missingId;
      }

      id = R.id.iv_list_action_1;
      AppCompatImageView ivListAction1 = ViewBindings.findChildViewById(rootView, id);
      if (ivListAction1 == null) {
        break missingId;
      }

      // findChildViewById skips the view it is called on, so the root can only be taken by a cast.
      // id is left at R.id.iv_list_action_1 and is reassigned before the next check.
      LinearLayoutCompat llRootview = (LinearLayoutCompat) rootView;

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vStatusBar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      return new FragmentListBinding((LinearLayoutCompat) rootView, btnOneKeyGet, contentLayout,
          flLayoutTitle, flListBottom, flListContent, flListFixTop, flTitleRight, ivListAction1,
          llRootview, recyclerView, vStatusBar);
    }
    // For example, a layout with no fl_list_bottom passes the first three checks, then breaks with
    // id equal to R.id.fl_list_bottom, and the message ends with id/fl_list_bottom.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
