/*
 * Binds the item_detail_card_new layout, whose root is a ConstraintLayout, to typed references for
 * one ShapeTextView and six text views. inflate builds the tree and passes its root to bind, which
 * resolves all seven children by id in one pass and fails on the first absent one, so a returned
 * binding never holds a null child. The fields are final and set once in the private constructor,
 * so the views can be read repeatedly without new lookups.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.sy277.app.R;

@SuppressWarnings("ALL")
public final class ItemDetailCardNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView stv88vip;

  @NonNull
  public final AppCompatTextView tvCardInfo;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvReceive;

  @NonNull
  public final AppCompatTextView tvTerms;

  private ItemDetailCardNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView stv88vip, @NonNull AppCompatTextView tvCardInfo,
      @NonNull AppCompatTextView tvDes, @NonNull AppCompatTextView tvLeft,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvReceive,
      @NonNull AppCompatTextView tvTerms) {
    this.rootView = rootView;
    this.stv88vip = stv88vip;
    this.tvCardInfo = tvCardInfo;
    this.tvDes = tvDes;
    this.tvLeft = tvLeft;
    this.tvName = tvName;
    this.tvReceive = tvReceive;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailCardNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent layout params; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailCardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the new root rather than parent, so bind receives
    // the card itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_detail_card_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailCardNewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.stv88vip;
      // findChildViewById searches rootView's descendants and returns null when nothing matches,
      // which the null check turns into a break.
      ShapeTextView stv88vip = ViewBindings.findChildViewById(rootView, id);
      if (stv88vip == null) {
        break missingId;
      }

      id = R.id.tvCardInfo;
      AppCompatTextView tvCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCardInfo == null) {
        break missingId;
      }

      id = R.id.tvDes;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvReceive;
      AppCompatTextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      AppCompatTextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast assumes the layout root is a
      // ConstraintLayout.
      return new ItemDetailCardNewBinding((ConstraintLayout) rootView, stv88vip, tvCardInfo, tvDes,
          tvLeft, tvName, tvReceive, tvTerms);
    }
    // id still holds the lookup that failed, so the message names that child, e.g. ending in
    // id/tvReceive when only tvReceive is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
