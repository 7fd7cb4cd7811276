/*
 * Binds fifteen views of the fragment_task_center_new1 layout under a LinearLayout root: six
 * ConstraintLayouts, a SwipeRefreshLayout, four ImageViews and four TextViews. Both inflate
 * overloads create the view tree and pass it to bind, which walks the IDs in declaration order
 * from cl_book to tv_my_integral. The walk shares one id variable across all steps, so when any
 * lookup returns null, the labeled block is left with id holding that step's ID and the exception
 * names it. Only when all fifteen lookups succeed does the private constructor store them.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class FragmentTaskCenterNew1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBook;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final ConstraintLayout clDialySign;

  @NonNull
  public final ConstraintLayout clDiary;

  @NonNull
  public final ConstraintLayout clNewUser;

  @NonNull
  public final ConstraintLayout clQa;

  /**
   * The fresh element must be a SwipeRefreshLayout or a subclass. Because findChildViewById is
   * generic, a different class fails with ClassCastException at the assignment in bind, not with
   * the missing-ID error.
   */
  @NonNull
  public final SwipeRefreshLayout fresh;

  /**
   * ivDot1 through ivDot4 are looked up as four separate required IDs, so a layout with only the
   * first three fails bind at iv_dot4.
   */
  @NonNull
  public final ImageView ivDot1;

  @NonNull
  public final ImageView ivDot2;

  @NonNull
  public final ImageView ivDot3;

  @NonNull
  public final ImageView ivDot4;

  @NonNull
  public final TextView tvBookDes;

  @NonNull
  public final TextView tvBookStatus;

  @NonNull
  public final TextView tvIntegralMall;

  @NonNull
  public final TextView tvMyIntegral;

  /**
   * Sixteen parameters arrive in bind's lookup order. The six ConstraintLayouts, the four
   * ImageViews and the four TextViews each share a type, so a misordered argument within a group
   * would compile and silently swap fields.
   */
  private FragmentTaskCenterNew1Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBook, @NonNull ConstraintLayout clComment,
      @NonNull ConstraintLayout clDialySign, @NonNull ConstraintLayout clDiary,
      @NonNull ConstraintLayout clNewUser, @NonNull ConstraintLayout clQa,
      @NonNull SwipeRefreshLayout fresh, @NonNull ImageView ivDot1, @NonNull ImageView ivDot2,
      @NonNull ImageView ivDot3, @NonNull ImageView ivDot4, @NonNull TextView tvBookDes,
      @NonNull TextView tvBookStatus, @NonNull TextView tvIntegralMall,
      @NonNull TextView tvMyIntegral) {
    this.rootView = rootView;
    this.clBook = clBook;
    this.clComment = clComment;
    this.clDialySign = clDialySign;
    this.clDiary = clDiary;
    this.clNewUser = clNewUser;
    this.clQa = clQa;
    this.fresh = fresh;
    this.ivDot1 = ivDot1;
    this.ivDot2 = ivDot2;
    this.ivDot3 = ivDot3;
    this.ivDot4 = ivDot4;
    this.tvBookDes = tvBookDes;
    this.tvBookStatus = tvBookStatus;
    this.tvIntegralMall = tvIntegralMall;
    this.tvMyIntegral = tvMyIntegral;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCenterNew1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCenterNew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the root detached when attachToParent is false; the caller
    // then adds getRoot() to a container itself.
    View root = inflater.inflate(R.layout.fragment_task_center_new1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCenterNew1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_book;
      ConstraintLayout clBook = ViewBindings.findChildViewById(rootView, id);
      if (clBook == null) {
        break missingId;
      }

      id = R.id.cl_comment;
      ConstraintLayout clComment = ViewBindings.findChildViewById(rootView, id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.cl_dialy_sign;
      ConstraintLayout clDialySign = ViewBindings.findChildViewById(rootView, id);
      if (clDialySign == null) {
        break missingId;
      }

      id = R.id.cl_diary;
      ConstraintLayout clDiary = ViewBindings.findChildViewById(rootView, id);
      if (clDiary == null) {
        break missingId;
      }

      id = R.id.cl_new_user;
      ConstraintLayout clNewUser = ViewBindings.findChildViewById(rootView, id);
      if (clNewUser == null) {
        break missingId;
      }

      id = R.id.cl_qa;
      ConstraintLayout clQa = ViewBindings.findChildViewById(rootView, id);
      if (clQa == null) {
        break missingId;
      }

      // Example: if every ConstraintLayout is found but fresh is absent, this check breaks out
      // with id equal to R.id.fresh and the error names it. The ImageView and TextView lookups
      // after it never run.
      id = R.id.fresh;
      SwipeRefreshLayout fresh = ViewBindings.findChildViewById(rootView, id);
      if (fresh == null) {
        break missingId;
      }

      id = R.id.iv_dot1;
      ImageView ivDot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot1 == null) {
        break missingId;
      }

      id = R.id.iv_dot2;
      ImageView ivDot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot2 == null) {
        break missingId;
      }

      id = R.id.iv_dot3;
      ImageView ivDot3 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot3 == null) {
        break missingId;
      }

      id = R.id.iv_dot4;
      ImageView ivDot4 = ViewBindings.findChildViewById(rootView, id);
      if (ivDot4 == null) {
        break missingId;
      }

      id = R.id.tv_book_des;
      TextView tvBookDes = ViewBindings.findChildViewById(rootView, id);
      if (tvBookDes == null) {
        break missingId;
      }

      id = R.id.tv_book_status;
      TextView tvBookStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBookStatus == null) {
        break missingId;
      }

      id = R.id.tv_integral_mall;
      TextView tvIntegralMall = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegralMall == null) {
        break missingId;
      }

      id = R.id.tv_my_integral;
      TextView tvMyIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvMyIntegral == null) {
        break missingId;
      }

      return new FragmentTaskCenterNew1Binding((LinearLayout) rootView, clBook, clComment,
          clDialySign, clDiary, clNewUser, clQa, fresh, ivDot1, ivDot2, ivDot3, ivDot4, tvBookDes,
          tvBookStatus, tvIntegralMall, tvMyIntegral);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_my_integral produces a
    // message ending in id/tv_my_integral.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
