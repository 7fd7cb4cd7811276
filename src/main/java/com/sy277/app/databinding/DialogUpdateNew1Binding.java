/*
 * Wraps the dialog_update_new1 layout, a LinearLayout root holding a progress bar and four text
 * views, so callers reach them as typed fields instead of by id. Every inflate path ends in bind,
 * which resolves the five ids in a fixed order and builds the holder only if all are present. The
 * fields are the live views inside the inflated tree, so setting text or progress on them changes
 * what the dialog shows.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DialogUpdateNew1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ProgressBar found under id pb; this class only stores it and never sets its range or
   * value.
   */
  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvVersion;

  private DialogUpdateNew1Binding(@NonNull LinearLayout rootView, @NonNull ProgressBar pb,
      @NonNull TextView tvContent, @NonNull TextView tvDownload, @NonNull TextView tvNext,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.pb = pb;
    this.tvContent = tvContent;
    this.tvDownload = tvDownload;
    this.tvNext = tvNext;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateNew1Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout parameters from a
    // container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateNew1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_new1, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateNew1Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor to the error
    // code. id is reassigned before each lookup, so after a break it names the first view missing
    // in the order pb, tv_content, tv_download, tv_next, tv_version.
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogUpdateNew1Binding((LinearLayout) rootView, pb, tvContent, tvDownload, tvNext,
          tvVersion);
    }
    // getResourceName yields the full name, so a layout lacking tv_next produces a message ending
    // in a name of the form package:id/tv_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
