package com.sy277.stateview;

import android.content.Context;
import android.view.View;

/** A state a page can show in place of its content: its layout, its setup and its retry. */
public abstract class BaseStateControl {

    /** The layout of the state. */
    public abstract int onCreateView();

    /** The state's view was made. */
    public void onViewCreate(Context context, View view) {
    }

    /** A tap asked to load again: true when the state took care of it. */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Whether the state shows at once when its page starts. */
    public boolean isVisible() {
        return false;
    }
}
