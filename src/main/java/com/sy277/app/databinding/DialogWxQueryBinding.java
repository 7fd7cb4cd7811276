/*
 * Binds the dialog_wx_query layout: a LinearLayout root containing two image views, an edit text
 * and a RecyclerView. Callers inflate through either inflate overload or pass an existing root to
 * bind; bind resolves close, delete, et and rlv in that order and fails on the first one absent.
 * The resulting holder only stores view references, so listeners, the adapter for rlv and the text
 * handling all come from whoever holds the binding.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DialogWxQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final EditText et;

  /**
   * The list view; no adapter or layout manager is set here, so the caller must supply both before
   * anything shows.
   */
  @NonNull
  public final RecyclerView rlv;

  private DialogWxQueryBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView delete, @NonNull EditText et, @NonNull RecyclerView rlv) {
    this.rootView = rootView;
    this.close = close;
    this.delete = delete;
    this.et = et;
    this.rlv = rlv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWxQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWxQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate hands back the new root for bind, not the parent;
    // parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.dialog_wx_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWxQueryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the exception below can name whichever view was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.rlv;
      RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if bind is given a root that is not a LinearLayout.
      return new DialogWxQueryBinding((LinearLayout) rootView, close, delete, et, rlv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
