/*
 * Binds the dlg_item_paytype layout, a ConstraintLayout root, to three children found by id.
 * inflate creates the tree and delegates to bind. bind checks the ids in the order iv, tr, tv and
 * builds the binding only when all three are found; otherwise it throws NullPointerException with
 * the resource name of the first missing id.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgItemPaytypeBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is set from the view given to bind after a cast, so a root that is
     * not a ConstraintLayout fails with ClassCastException once all three children are found.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iv;

    @NonNull
    public final LinearLayout tr;

    @NonNull
    public final AppCompatTextView tv;

    private DlgItemPaytypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iv, @NonNull LinearLayout tr,
            @NonNull AppCompatTextView tv) {
        this.rootView = rootView;
        this.iv = iv;
        this.tr = tr;
        this.tv = tv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DlgItemPaytypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DlgItemPaytypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation and attaching are separate steps so that bind always receives the layout's own
        // root. With attachToRoot true, the inflater would return the parent instead.
        View root = inflater.inflate(R.layout.dlg_item_paytype, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlgItemPaytypeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv;
            AppCompatImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.tr;
            LinearLayout tr = ViewBindings.findChildViewById(rootView, id);
            if (tr == null) {
                break missingId;
            }

            id = R.id.tv;
            AppCompatTextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            return new DlgItemPaytypeBinding((ConstraintLayout) rootView, iv, tr, tv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
