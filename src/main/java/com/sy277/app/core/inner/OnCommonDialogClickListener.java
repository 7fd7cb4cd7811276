package com.sy277.app.core.inner;

import com.sy277.app.core.ui.dialog.CustomDialog;

/** The two buttons of a common dialog. */
public interface OnCommonDialogClickListener {
    void onCancel(CustomDialog dialog);

    void onConfirm(CustomDialog dialog);
}
