/*
 * Binds the activity_sdk_fragment_container layout to typed view references: a LinearLayout root
 * holding a title bar with a back icon and title text, plus a FrameLayout content area. Both
 * inflate overloads end in bind. bind looks up the four children by id in a fixed order and calls
 * the private constructor only after all four are found, so every public field of a returned
 * instance is set.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

/**
 * activity_sdk_fragment_container的视图绑定类
 *
 */
public final class ActivitySdkFragmentContainerBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts the view it receives to LinearLayout only after all
     * four lookups succeed, so a root of another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    // 主要内容区域
    @NonNull
    public final FrameLayout sdkContent;

    // 返回按钮
    @NonNull
    public final ImageView sdkIvBack;

    // 标题栏布局
    @NonNull
    public final RelativeLayout sdkTitleBar;

    // 标题文本
    @NonNull
    public final TextView sdkTvTitle;

    private ActivitySdkFragmentContainerBinding(@NonNull LinearLayout rootView,
                                         @NonNull FrameLayout sdkContent,
                                         @NonNull ImageView sdkIvBack,
                                         @NonNull RelativeLayout sdkTitleBar,
                                         @NonNull TextView sdkTvTitle) {
        this.rootView = rootView;
        this.sdkContent = sdkContent;
        this.sdkIvBack = sdkIvBack;
        this.sdkTitleBar = sdkTitleBar;
        this.sdkTvTitle = sdkTvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySdkFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySdkFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build the root's layout
        // params from it, and attaching is done separately. With attachToParent true, a null
        // parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_sdk_fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySdkFragmentContainerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookups run in declaration order and id is reassigned before each one, so when
        // several views are missing the exception names only the first. For example, with
        // sdk_title_bar and sdk_tv_title both absent, it reports sdk_title_bar.
        missingId: {
        id = R.id.sdk_content;
        FrameLayout sdkContent = ViewBindings.findChildViewById(rootView, id);
        if (sdkContent == null) {
            break missingId;
        }

        id = R.id.sdk_iv_back;
        ImageView sdkIvBack = ViewBindings.findChildViewById(rootView, id);
        if (sdkIvBack == null) {
            break missingId;
        }

        id = R.id.sdk_title_bar;
        RelativeLayout sdkTitleBar = ViewBindings.findChildViewById(rootView, id);
        if (sdkTitleBar == null) {
            break missingId;
        }

        id = R.id.sdk_tv_title;
        TextView sdkTvTitle = ViewBindings.findChildViewById(rootView, id);
        if (sdkTvTitle == null) {
            break missingId;
        }

        return new ActivitySdkFragmentContainerBinding((LinearLayout) rootView, sdkContent, sdkIvBack,
                sdkTitleBar, sdkTvTitle);
        }
        // getResourceName turns the numeric id into a name of the form package:id/entry so the
        // message is readable; for a missing sdk_tv_title the message ends in id/sdk_tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
