/*
 * Wraps a view in a title-less AppCompatDialog and sizes its window. The constructor stores size
 * and gravity, and onCreate applies them over a transparent window background, so the view's own
 * shape and colours show.
 */
package com.sy277.app.core.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog showing [view] at [width] × [height] (pixels or a LayoutParams constant), placed by [gravity]. */
public class CustomDialog extends AppCompatDialog {

    private final int width;
    private final int height;
    private final int gravity;

    public CustomDialog(Context context, View view, int width, int height, int gravity) {
        this(context, view, width, height, gravity, 0);
    }

    /** The same, with the dialog's own theme (0: the context's dialog theme). */
    public CustomDialog(Context context, View view, int width, int height, int gravity, int theme) {
        super(context, theme);
        this.width = width;
        this.height = height;
        this.gravity = gravity;
        // The no-title request must come before setContentView, so it is made here in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) return;
        // A transparent window background removes the default dialog frame, leaving only the
        // view's own background and corners visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
    }
}
