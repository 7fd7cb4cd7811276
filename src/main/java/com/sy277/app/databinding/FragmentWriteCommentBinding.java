/*
 * Binds the write-comment layout, giving typed access to an EditText, a back ImageView, a nested
 * LinearLayout, a thumbnail RecyclerView and six TextViews. The private constructor is reached
 * only from bind, which checks all ten children in a fixed order. bind throws on the first child
 * it cannot find. inflate creates the tree and delegates to bind, so both routes end in the same
 * checks.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

/**
 * Fields are final and public; the root stays private and is reached through getRoot, which
 * returns the same LinearLayout passed to bind.
 */
public final class FragmentWriteCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivBack;

  /**
   * A LinearLayout found by its own id under the root, distinct from the root field itself.
   */
  @NonNull
  public final LinearLayout llEditComment;

  @NonNull
  public final RecyclerView recyclerViewThumbnail;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvFast1;

  @NonNull
  public final TextView tvFast2;

  @NonNull
  public final TextView tvFast3;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order matches the order of lookups in bind; it performs no null checks because bind
   * has already done them.
   */
  private FragmentWriteCommentBinding(@NonNull LinearLayout rootView, @NonNull EditText etComment,
      @NonNull ImageView ivBack, @NonNull LinearLayout llEditComment,
      @NonNull RecyclerView recyclerViewThumbnail, @NonNull TextView tvCommit,
      @NonNull TextView tvFast1, @NonNull TextView tvFast2, @NonNull TextView tvFast3,
      @NonNull TextView tvRule, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.ivBack = ivBack;
    this.llEditComment = llEditComment;
    this.recyclerViewThumbnail = recyclerViewThumbnail;
    this.tvCommit = tvCommit;
    this.tvFast1 = tvFast1;
    this.tvFast2 = tvFast2;
    this.tvFast3 = tvFast3;
    this.tvRule = tvRule;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not the parent, is returned; when attachToParent is true a
    // non-null parent is needed for addView.
    View root = inflater.inflate(R.layout.fragment_write_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWriteCommentBinding bind(@NonNull View rootView) {
    // Kept outside the block so a break leaves it naming the view that failed.
    int id;
    missingId: {
      // Lookups run etComment first and tvTitle last; if several ids are missing, only the first
      // one in this order is reported.
      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_edit_comment;
      LinearLayout llEditComment = ViewBindings.findChildViewById(rootView, id);
      if (llEditComment == null) {
        break missingId;
      }

      id = R.id.recycler_view_thumbnail;
      RecyclerView recyclerViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewThumbnail == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_fast1;
      TextView tvFast1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFast1 == null) {
        break missingId;
      }

      id = R.id.tv_fast2;
      TextView tvFast2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFast2 == null) {
        break missingId;
      }

      id = R.id.tv_fast3;
      TextView tvFast3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFast3 == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all ten checks pass; the root cast fails with ClassCastException if the
      // tree's top is not a LinearLayout.
      return new FragmentWriteCommentBinding((LinearLayout) rootView, etComment, ivBack,
          llEditComment, recyclerViewThumbnail, tvCommit, tvFast1, tvFast2, tvFast3, tvRule,
          tvTitle);
    }
    // For example, a layout without tv_rule breaks with id equal to R.id.tv_rule, and the message
    // carries a resource name of the form package:id/tv_rule.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
