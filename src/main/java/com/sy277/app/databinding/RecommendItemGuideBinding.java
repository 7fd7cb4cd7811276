/*
 * Binds the recommend_item_guide layout, a LinearLayout root, to its tv_more text view and its vp
 * ViewPager. inflate() builds the tree without attaching and passes it to bind(). bind() checks
 * tv_more first and then vp, and returns only when both exist.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.R;

public final class RecommendItemGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMore;

  /**
   * The field is typed as ViewPager, so the view with this id must be one; otherwise the
   * assignment in bind() throws ClassCastException.
   */
  @NonNull
  public final ViewPager vp;

  private RecommendItemGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMore,
      @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.tvMore = tvMore;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendItemGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the parent only shapes layout params; the addView below attaches
    // it on request.
    View root = inflater.inflate(R.layout.recommend_item_guide, parent, false);
    // A null parent with a true flag is not supported.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendItemGuideBinding bind(@NonNull View rootView) {
    int id;
    // If tv_more is found but vp is not, id is left at vp and the message names it.
    missingId: {
      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new RecommendItemGuideBinding((LinearLayout) rootView, tvMore, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
