/*
 * Thin wrappers over the blankj utilcode KeyboardUtils methods of the same names.
 */
package com.sy277.app.core.tool.utilcode;

import android.content.Context;
import android.view.View;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showSoftInput(Context context, View view) {
        // The view is made focusable first, because the keyboard opens for a view that can take
        // focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    public static void hideSoftInput(Context context, View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
}
