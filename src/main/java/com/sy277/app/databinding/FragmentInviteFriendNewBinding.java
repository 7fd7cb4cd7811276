/*
 * Holds four TextViews named tc, tc11, tc22 and tc33, the TextView tvRule and the Button tvShare
 * from the fragment_invite_friend_new layout. inflate creates the tree, and bind looks up those
 * six IDs in that order below the LinearLayout root. The first miss jumps out of the labeled block
 * to build an error from the failing ID, and only a complete set reaches the private constructor.
 * The binding keeps references only and holds no other state.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class FragmentInviteFriendNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tc;

  @NonNull
  public final TextView tc11;

  @NonNull
  public final TextView tc22;

  @NonNull
  public final TextView tc33;

  @NonNull
  public final TextView tvRule;

  /**
   * Typed Button, so the tv_share element in the layout must be a Button or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final Button tvShare;

  private FragmentInviteFriendNewBinding(@NonNull LinearLayout rootView, @NonNull TextView tc,
      @NonNull TextView tc11, @NonNull TextView tc22, @NonNull TextView tc33,
      @NonNull TextView tvRule, @NonNull Button tvShare) {
    this.rootView = rootView;
    this.tc = tc;
    this.tc11 = tc11;
    this.tc22 = tc22;
    this.tc33 = tc33;
    this.tvRule = tvRule;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviteFriendNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFriendNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invite_friend_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root whether or not it was attached, so the same lookups apply in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFriendNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tc;
      TextView tc = ViewBindings.findChildViewById(rootView, id);
      if (tc == null) {
        break missingId;
      }

      id = R.id.tc11;
      TextView tc11 = ViewBindings.findChildViewById(rootView, id);
      if (tc11 == null) {
        break missingId;
      }

      id = R.id.tc22;
      TextView tc22 = ViewBindings.findChildViewById(rootView, id);
      if (tc22 == null) {
        break missingId;
      }

      id = R.id.tc33;
      TextView tc33 = ViewBindings.findChildViewById(rootView, id);
      if (tc33 == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_share;
      Button tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The six views are passed in lookup order, which matches the constructor's parameter order.
      // The four tc TextViews share a type, so reordering them would compile silently but mix up
      // the fields.
      return new FragmentInviteFriendNewBinding((LinearLayout) rootView, tc, tc11, tc22, tc33,
          tvRule, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
