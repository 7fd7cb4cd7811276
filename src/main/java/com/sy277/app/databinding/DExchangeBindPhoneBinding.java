/*
 * Inflates d_exchange_bind_phone and holds its LinearLayout root together with the Button found
 * under id s_btn. bind is the single point where the button is looked up and the holder created,
 * and both inflate overloads end there.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DExchangeBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sBtn;

  private DExchangeBindPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button sBtn) {
    this.rootView = rootView;
    this.sBtn = sBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DExchangeBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DExchangeBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and root is added by hand afterwards, so parent
    // may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.d_exchange_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DExchangeBindPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.s_btn;
      Button sBtn = ViewBindings.findChildViewById(rootView, id);
      if (sBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // missing-view error.
      return new DExchangeBindPhoneBinding((LinearLayout) rootView, sBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
