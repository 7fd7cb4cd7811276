/*
 * Wraps the dlg_game_feedback layout, a LinearLayout root with a send button, three edit texts and
 * eight CheckBoxes named rb1 to rb8, so callers can read the form through typed fields. Both
 * inflate overloads build the tree and pass its root to bind, and bind also accepts a root
 * inflated elsewhere. bind looks up twelve ids in a fixed order, builds the holder only when every
 * one is found and throws on the first missing view. The holder keeps no state of its own: reading
 * check marks or text goes straight to the live views.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgGameFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etArea;

  @NonNull
  public final EditText etNet;

  @NonNull
  public final EditText etOther;

  /**
   * Fields rb1 to rb8 have type CheckBox, so each is read through its own isChecked; this class
   * puts no grouping between them.
   */
  @NonNull
  public final CheckBox rb1;

  @NonNull
  public final CheckBox rb2;

  @NonNull
  public final CheckBox rb3;

  @NonNull
  public final CheckBox rb4;

  @NonNull
  public final CheckBox rb5;

  @NonNull
  public final CheckBox rb6;

  @NonNull
  public final CheckBox rb7;

  @NonNull
  public final CheckBox rb8;

  /**
   * Private; only bind calls it, passing twelve views it has already checked for null.
   */
  private DlgGameFeedbackBinding(@NonNull LinearLayout rootView, @NonNull Button btnSend,
      @NonNull EditText etArea, @NonNull EditText etNet, @NonNull EditText etOther,
      @NonNull CheckBox rb1, @NonNull CheckBox rb2, @NonNull CheckBox rb3, @NonNull CheckBox rb4,
      @NonNull CheckBox rb5, @NonNull CheckBox rb6, @NonNull CheckBox rb7, @NonNull CheckBox rb8) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etArea = etArea;
    this.etNet = etNet;
    this.etOther = etOther;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rb6 = rb6;
    this.rb7 = rb7;
    this.rb8 = rb8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgGameFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgGameFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value returned is this layout's root, the view bind searches
    // and casts.
    View root = inflater.inflate(R.layout.dlg_game_feedback, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgGameFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_send, et_area, et_net, et_other, rb1 to rb8, and the first null
    // breaks out. If et_net is absent, btn_send and et_area are found, id is then R.id.et_net, the
    // break skips the remaining nine searches and the constructor, and the message ends in a name
    // of the form package:id/et_net.
    missingId: {
      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_area;
      EditText etArea = ViewBindings.findChildViewById(rootView, id);
      if (etArea == null) {
        break missingId;
      }

      id = R.id.et_net;
      EditText etNet = ViewBindings.findChildViewById(rootView, id);
      if (etNet == null) {
        break missingId;
      }

      id = R.id.et_other;
      EditText etOther = ViewBindings.findChildViewById(rootView, id);
      if (etOther == null) {
        break missingId;
      }

      id = R.id.rb1;
      CheckBox rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      CheckBox rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      CheckBox rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb4;
      CheckBox rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.rb5;
      CheckBox rb5 = ViewBindings.findChildViewById(rootView, id);
      if (rb5 == null) {
        break missingId;
      }

      id = R.id.rb6;
      CheckBox rb6 = ViewBindings.findChildViewById(rootView, id);
      if (rb6 == null) {
        break missingId;
      }

      id = R.id.rb7;
      CheckBox rb7 = ViewBindings.findChildViewById(rootView, id);
      if (rb7 == null) {
        break missingId;
      }

      id = R.id.rb8;
      CheckBox rb8 = ViewBindings.findChildViewById(rootView, id);
      if (rb8 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout, even after all
      // twelve lookups succeeded.
      return new DlgGameFeedbackBinding((LinearLayout) rootView, btnSend, etArea, etNet, etOther,
          rb1, rb2, rb3, rb4, rb5, rb6, rb7, rb8);
    }
    // getResourceName turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
