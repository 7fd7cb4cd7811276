// Stand-in for QuickSDK customer service's QKCustomService (not served): the chat host can't be had, so a chat is only recorded as open until the page stops.
package com.qk.plugin.customservice;

import android.app.Activity;

public class QKCustomService {
    private static final QKCustomService INSTANCE = new QKCustomService();

    private CustomServiceBean profile;
    private Activity chatActivity;

    public static QKCustomService getInstance() {
        return INSTANCE;
    }

    public void initCustomService(Activity activity, CustomServiceBean bean) {
        profile = bean;
    }

    public void startChat(Activity activity, CustomServiceBean bean, boolean showDialog) {
        profile = bean;
        chatActivity = activity;
    }

    /** The profile of the open chat (what an agent sees of the user), or of the last init. */
    public CustomServiceBean getProfile() {
        return profile;
    }

    /** The page the chat was opened from while it is open, else null. */
    public Activity getChatActivity() {
        return chatActivity;
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        if (chatActivity == activity) chatActivity = null;
    }
}
