/*
 * Binds the dlg_activate_header_search layout, whose root is a ConstraintLayout, to typed
 * references for an edit text, two image views, a LinearLayout, a RecyclerView and a text view.
 * The two inflate overloads create the view tree and pass it to bind. bind finds the six children
 * by id, throws if any is absent, and otherwise builds the binding, whose getRoot returns the cast
 * root. None of the public final fields can be null, because the constructor is reached only after
 * every lookup has returned a view.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

/**
 * Instances come only from bind, since the constructor is private; each holds one reference per
 * child that has an id, plus the root.
 */
public final class DlgActivateHeaderSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivClear;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final RecyclerView rlv;

    @NonNull
    public final AppCompatTextView tvSearch;

    private DlgActivateHeaderSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView ivBack,
            @NonNull AppCompatImageView ivClear, @NonNull LinearLayout ll,
            @NonNull RecyclerView rlv, @NonNull AppCompatTextView tvSearch) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ll = ll;
        this.rlv = rlv;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DlgActivateHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater creates no layout params for the root, so the layout_
        // attributes on the root are not applied until the caller adds it with params of its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DlgActivateHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation, and bind runs after addView. So if
        // attachToParent is true and a child is missing, the exception is thrown after the root
        // has already been added to the parent.
        View root = inflater.inflate(R.layout.dlg_activate_header_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DlgActivateHeaderSearchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.etSearch;
            // findChildViewById searches only below rootView, not rootView itself, so each of
            // these ids must belong to a descendant of the ConstraintLayout.
            AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivClear;
            AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.rlv;
            RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
            if (rlv == null) {
                break missingId;
            }

            id = R.id.tvSearch;
            AppCompatTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
            if (tvSearch == null) {
                break missingId;
            }

            return new DlgActivateHeaderSearchBinding((ConstraintLayout) rootView, etSearch, ivBack,
                    ivClear, ll, rlv, tvSearch);
        }
        // Reached only through a break, with id holding the first id whose lookup returned null;
        // the cast and the constructor above are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
