package com.sy277.app.config;

/**
 * Whether the app went through its start: -1 until a start page sets 1, so a page restored by the
 * system after the process died can tell and start the app again.
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
