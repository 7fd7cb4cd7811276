/*
 * Binds the new_find_fragment_game_center layout, a LinearLayout root, to ten typed children: four
 * ShapeButtons, two FrameLayouts, a LinearLayout, an XRecyclerView, a plain RecyclerView and a
 * bare View. inflate creates the tree and forwards its root to bind, which looks each child up by
 * id in a fixed order and throws on the first one that is absent. The binding only holds
 * references; it sets no listeners, adapters or content.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeButton;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;

@SuppressWarnings("ALL")
public final class NewFindFragmentGameCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btn1;

  @NonNull
  public final ShapeButton btn2;

  @NonNull
  public final ShapeButton btn3;

  @NonNull
  public final ShapeButton btn4;

  @NonNull
  public final FrameLayout flLayoutTitle;

  @NonNull
  public final FrameLayout flTitleRight;

  @NonNull
  public final LinearLayout llContentLayout;

  /**
   * Typed as XRecyclerView while rlvGenre is a plain RecyclerView; a view of another type under
   * either id makes bind throw ClassCastException.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final RecyclerView rlvGenre;

  /**
   * Declared as plain View, so any view type under that id is accepted.
   */
  @NonNull
  public final View vStatusBar;

  private NewFindFragmentGameCenterBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeButton btn1, @NonNull ShapeButton btn2, @NonNull ShapeButton btn3,
      @NonNull ShapeButton btn4, @NonNull FrameLayout flLayoutTitle,
      @NonNull FrameLayout flTitleRight, @NonNull LinearLayout llContentLayout,
      @NonNull XRecyclerView recyclerView, @NonNull RecyclerView rlvGenre,
      @NonNull View vStatusBar) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.flLayoutTitle = flLayoutTitle;
    this.flTitleRight = flTitleRight;
    this.llContentLayout = llContentLayout;
    this.recyclerView = recyclerView;
    this.rlvGenre = rlvGenre;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFindFragmentGameCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent layout params; add getRoot() to a container to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFindFragmentGameCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root instead of parent, which is what
    // bind must receive; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.new_find_fragment_game_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFindFragmentGameCenterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn1;
      ShapeButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      ShapeButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      ShapeButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      ShapeButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      // These resource names use underscores (fl_layout_title, fl_title_right, ll_content_layout,
      // recycler_view) while the fields are camel case, so an error message shows the resource
      // name, not the field name.
      id = R.id.fl_layout_title;
      FrameLayout flLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (flLayoutTitle == null) {
        break missingId;
      }

      id = R.id.fl_title_right;
      FrameLayout flTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (flTitleRight == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      LinearLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlvGenre;
      RecyclerView rlvGenre = ViewBindings.findChildViewById(rootView, id);
      if (rlvGenre == null) {
        break missingId;
      }

      id = R.id.vStatusBar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      return new NewFindFragmentGameCenterBinding((LinearLayout) rootView, btn1, btn2, btn3, btn4,
          flLayoutTitle, flTitleRight, llContentLayout, recyclerView, rlvGenre, vStatusBar);
    }
    // Reached only through a break, with id holding the first missing child, e.g. with btn1 to
    // btn3 present and btn4 absent the message ends in id/btn4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
