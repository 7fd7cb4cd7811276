/*
 * Detects the keyboard by watching the window's visible height on each global layout of the decor
 * view, and reports large changes to the listener.
 */
package com.sy277.app.core.inner;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard of [activity] opens or closes, and its height. */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline height, since there is nothing yet to
            // compare against.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            int diff = visibleHeight - height;
            // Only changes above a fifth of the root height count. With a 2000 px root, a 300 px
            // drop is ignored and a 700 px drop reports keyBoardShow(700); the baseline moves only
            // on such changes.
            if (listener != null && Math.abs(diff) > rootView.getHeight() / 5) {
                if (diff > 0) listener.keyBoardShow(diff);
                else listener.keyBoardHide(-diff);
            }
            if (Math.abs(diff) > rootView.getHeight() / 5) visibleHeight = height;
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
