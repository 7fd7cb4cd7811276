/*
 * Wraps the task-center layout so callers get typed references to its views instead of calling
 * findViewById themselves. Instances come only from the static inflate or bind methods, because
 * the constructor is private. inflate builds the layout and then calls bind. bind looks up every
 * required view by id and fails fast with a named error if any is missing. After that, each public
 * field is final and non-null for the life of the binding.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.sy277.app.R;

/**
 * Holds one reference per id'd view of the layout. Its fields are read directly by callers and are
 * never reassigned, so a binding stays tied to the single view tree it was built from.
 */
public final class FragmentTaskCenterNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnJiFen;

  /**
   * The ShapeButton fields qmuiBtn13 through qmuiBtn53, like the layout and text fields below, are
   * filled in the order bind looks them up, and bind checks each for null before the constructor
   * runs.
   */
  @NonNull
  public final ShapeButton qmuiBtn13;

  @NonNull
  public final ShapeButton qmuiBtn23;

  @NonNull
  public final ShapeButton qmuiBtn33;

  @NonNull
  public final ShapeButton qmuiBtn43;

  @NonNull
  public final ShapeButton qmuiBtn53;

  @NonNull
  public final ShapeLinearLayout qmuiLL1;

  @NonNull
  public final ShapeLinearLayout qmuiLL2;

  @NonNull
  public final ShapeLinearLayout qmuiLL3;

  @NonNull
  public final ShapeLinearLayout qmuiLL4;

  @NonNull
  public final ShapeLinearLayout qmuiLL5;

  /**
   * The ten AppCompatTextView fields tv11 to tv52 go in pairs by their first digit, matching the
   * five qmuiLL and qmuiBtn groups in count only.
   */
  @NonNull
  public final AppCompatTextView tv11;

  @NonNull
  public final AppCompatTextView tv12;

  @NonNull
  public final AppCompatTextView tv21;

  @NonNull
  public final AppCompatTextView tv22;

  @NonNull
  public final AppCompatTextView tv31;

  @NonNull
  public final AppCompatTextView tv32;

  @NonNull
  public final AppCompatTextView tv41;

  @NonNull
  public final AppCompatTextView tv42;

  @NonNull
  public final AppCompatTextView tv51;

  @NonNull
  public final AppCompatTextView tv52;

  @NonNull
  public final TextView tvSignDay;

  /**
   * Only stores its arguments and does no checks of its own; bind is the one place that proves
   * each argument non-null before calling it.
   */
  private FragmentTaskCenterNewBinding(@NonNull LinearLayout rootView, @NonNull Button btnJiFen,
      @NonNull ShapeButton qmuiBtn13, @NonNull ShapeButton qmuiBtn23,
      @NonNull ShapeButton qmuiBtn33, @NonNull ShapeButton qmuiBtn43,
      @NonNull ShapeButton qmuiBtn53, @NonNull ShapeLinearLayout qmuiLL1,
      @NonNull ShapeLinearLayout qmuiLL2, @NonNull ShapeLinearLayout qmuiLL3,
      @NonNull ShapeLinearLayout qmuiLL4, @NonNull ShapeLinearLayout qmuiLL5,
      @NonNull AppCompatTextView tv11, @NonNull AppCompatTextView tv12,
      @NonNull AppCompatTextView tv21, @NonNull AppCompatTextView tv22,
      @NonNull AppCompatTextView tv31, @NonNull AppCompatTextView tv32,
      @NonNull AppCompatTextView tv41, @NonNull AppCompatTextView tv42,
      @NonNull AppCompatTextView tv51, @NonNull AppCompatTextView tv52,
      @NonNull TextView tvSignDay) {
    this.rootView = rootView;
    this.btnJiFen = btnJiFen;
    this.qmuiBtn13 = qmuiBtn13;
    this.qmuiBtn23 = qmuiBtn23;
    this.qmuiBtn33 = qmuiBtn33;
    this.qmuiBtn43 = qmuiBtn43;
    this.qmuiBtn53 = qmuiBtn53;
    this.qmuiLL1 = qmuiLL1;
    this.qmuiLL2 = qmuiLL2;
    this.qmuiLL3 = qmuiLL3;
    this.qmuiLL4 = qmuiLL4;
    this.qmuiLL5 = qmuiLL5;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv21 = tv21;
    this.tv22 = tv22;
    this.tv31 = tv31;
    this.tv32 = tv32;
    this.tv41 = tv41;
    this.tv42 = tv42;
    this.tv51 = tv51;
    this.tv52 = tv52;
    this.tvSignDay = tvSignDay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskCenterNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskCenterNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent rather than the layout root when it attaches; passing parent still lets it build
    // fitting layout params.
    View root = inflater.inflate(R.layout.fragment_task_center_new, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskCenterNewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id that failed
    // the lookup.
    int id;
    // Each check below breaks out of this block on the first null, skipping the constructor and
    // falling through to the error at the end.
    missingId: {
      // id is assigned before each lookup so it always names the view currently being sought;
      // reordering these pairs changes which missing id gets reported first.
      id = R.id.btn_ji_fen;
      // findChildViewById searches the views under rootView for this id and yields null when none
      // matches.
      Button btnJiFen = ViewBindings.findChildViewById(rootView, id);
      if (btnJiFen == null) {
        break missingId;
      }

      id = R.id.qmuiBtn13;
      ShapeButton qmuiBtn13 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiBtn13 == null) {
        break missingId;
      }

      id = R.id.qmuiBtn23;
      ShapeButton qmuiBtn23 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiBtn23 == null) {
        break missingId;
      }

      id = R.id.qmuiBtn33;
      ShapeButton qmuiBtn33 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiBtn33 == null) {
        break missingId;
      }

      id = R.id.qmuiBtn43;
      ShapeButton qmuiBtn43 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiBtn43 == null) {
        break missingId;
      }

      id = R.id.qmuiBtn53;
      ShapeButton qmuiBtn53 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiBtn53 == null) {
        break missingId;
      }

      id = R.id.qmuiLL1;
      ShapeLinearLayout qmuiLL1 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiLL1 == null) {
        break missingId;
      }

      id = R.id.qmuiLL2;
      ShapeLinearLayout qmuiLL2 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiLL2 == null) {
        break missingId;
      }

      id = R.id.qmuiLL3;
      ShapeLinearLayout qmuiLL3 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiLL3 == null) {
        break missingId;
      }

      id = R.id.qmuiLL4;
      ShapeLinearLayout qmuiLL4 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiLL4 == null) {
        break missingId;
      }

      id = R.id.qmuiLL5;
      ShapeLinearLayout qmuiLL5 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiLL5 == null) {
        break missingId;
      }

      id = R.id.tv11;
      AppCompatTextView tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv12;
      AppCompatTextView tv12 = ViewBindings.findChildViewById(rootView, id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv21;
      AppCompatTextView tv21 = ViewBindings.findChildViewById(rootView, id);
      if (tv21 == null) {
        break missingId;
      }

      id = R.id.tv22;
      AppCompatTextView tv22 = ViewBindings.findChildViewById(rootView, id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv31;
      AppCompatTextView tv31 = ViewBindings.findChildViewById(rootView, id);
      if (tv31 == null) {
        break missingId;
      }

      id = R.id.tv32;
      AppCompatTextView tv32 = ViewBindings.findChildViewById(rootView, id);
      if (tv32 == null) {
        break missingId;
      }

      id = R.id.tv41;
      AppCompatTextView tv41 = ViewBindings.findChildViewById(rootView, id);
      if (tv41 == null) {
        break missingId;
      }

      id = R.id.tv42;
      AppCompatTextView tv42 = ViewBindings.findChildViewById(rootView, id);
      if (tv42 == null) {
        break missingId;
      }

      id = R.id.tv51;
      AppCompatTextView tv51 = ViewBindings.findChildViewById(rootView, id);
      if (tv51 == null) {
        break missingId;
      }

      id = R.id.tv52;
      AppCompatTextView tv52 = ViewBindings.findChildViewById(rootView, id);
      if (tv52 == null) {
        break missingId;
      }

      id = R.id.tv_sign_day;
      TextView tvSignDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSignDay == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded, so every constructor argument is non-null.
      return new FragmentTaskCenterNewBinding((LinearLayout) rootView, btnJiFen, qmuiBtn13,
          qmuiBtn23, qmuiBtn33, qmuiBtn43, qmuiBtn53, qmuiLL1, qmuiLL2, qmuiLL3, qmuiLL4, qmuiLL5,
          tv11, tv12, tv21, tv22, tv31, tv32, tv41, tv42, tv51, tv52, tvSignDay);
    }
    // Converts the failing id to its resource name; for example, a layout lacking tv52 breaks
    // there and reports a name of the form package:id/tv52.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying that name, so a layout that drops a bound id fails
    // at bind time instead of later when the field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
