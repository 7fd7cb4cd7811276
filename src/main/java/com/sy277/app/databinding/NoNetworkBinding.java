/*
 * Binds the no_network layout to three buttons and four text views under a LinearLayout root.
 * inflate() creates the tree and delegates to bind(), which resolves all seven ids in turn. An
 * instance exists only once every view was found. Any miss raises a NullPointerException that
 * carries the missing view's resource name.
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

public final class NoNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFresh;

  @NonNull
  public final Button btnJump;

  @NonNull
  public final Button btnTry;

  @NonNull
  public final TextView tv4GS;

  @NonNull
  public final TextView tvNetControlS;

  @NonNull
  public final TextView tvProxyS;

  @NonNull
  public final TextView tvWifiS;

  private NoNetworkBinding(@NonNull LinearLayout rootView, @NonNull Button btnFresh,
      @NonNull Button btnJump, @NonNull Button btnTry, @NonNull TextView tv4GS,
      @NonNull TextView tvNetControlS, @NonNull TextView tvProxyS, @NonNull TextView tvWifiS) {
    this.rootView = rootView;
    this.btnFresh = btnFresh;
    this.btnJump = btnJump;
    this.btnTry = btnTry;
    this.tv4GS = tv4GS;
    this.tvNetControlS = tvNetControlS;
    this.tvProxyS = tvProxyS;
    this.tvWifiS = tvWifiS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only for layout params; the addView below is the single place
    // the view gets attached.
    View root = inflater.inflate(R.layout.no_network, parent, false);
    // A true attachToParent with a null parent is not supported, since parent.addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetworkBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in the order btn_fresh, btn_jump, btn_try, tv4_g_s, tv_net_control_s,
    // tv_proxy_s, tv_wifi_s, and stop at the first miss. For example, if btn_jump and tv_wifi_s
    // are both absent, only btn_jump is named, because id still holds it when the block is left.
    missingId: {
      id = R.id.btn_fresh;
      Button btnFresh = ViewBindings.findChildViewById(rootView, id);
      if (btnFresh == null) {
        break missingId;
      }

      id = R.id.btn_jump;
      Button btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.btn_try;
      Button btnTry = ViewBindings.findChildViewById(rootView, id);
      if (btnTry == null) {
        break missingId;
      }

      id = R.id.tv4_g_s;
      // The lookup is generic, so a view with this id that is not a TextView fails with
      // ClassCastException at this assignment rather than being treated as missing.
      TextView tv4GS = ViewBindings.findChildViewById(rootView, id);
      if (tv4GS == null) {
        break missingId;
      }

      id = R.id.tv_net_control_s;
      TextView tvNetControlS = ViewBindings.findChildViewById(rootView, id);
      if (tvNetControlS == null) {
        break missingId;
      }

      id = R.id.tv_proxy_s;
      TextView tvProxyS = ViewBindings.findChildViewById(rootView, id);
      if (tvProxyS == null) {
        break missingId;
      }

      id = R.id.tv_wifi_s;
      TextView tvWifiS = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiS == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new NoNetworkBinding((LinearLayout) rootView, btnFresh, btnJump, btnTry, tv4GS,
          tvNetControlS, tvProxyS, tvWifiS);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
