package com.sy277.app.core.ui.dialog;

import android.content.Context;
import android.view.View;

/** A {@link CustomDialog} of the common size: as wide as the screen, as high as its view, centred. */
public class CommonDialog extends CustomDialog {

    public CommonDialog(Context context, View view) {
        super(context, view, -1, -2, android.view.Gravity.CENTER);
    }
}
