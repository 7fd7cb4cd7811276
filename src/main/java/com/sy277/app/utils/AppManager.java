package com.sy277.app.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The app's open activities. */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** Closes every activity of the app. */
    public void AppExit() {
        ActivityUtils.finishAllActivities();
    }
}
