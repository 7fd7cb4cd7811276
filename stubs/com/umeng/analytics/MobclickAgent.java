// Stand-in for Umeng's analytics events (its classes fail the JVM's bytecode verifier, and its
// service can't be had): the events the app reports are kept in memory, newest last.
package com.umeng.analytics;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public enum EScenarioType { E_UM_NORMAL, E_UM_GAME }

    /** An event and its attributes, as reported. */
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String id) {
        onEvent(context, id, Collections.<String, String>emptyMap());
    }

    public static void onEvent(Context context, String id, Map<String, String> attributes) {
        Map<String, String> event = new HashMap<>(attributes);
        event.put("event", id);
        events.add(event);
    }

    public static void onPageStart(String page) {
        onEvent(null, "page_start", Collections.singletonMap("page", page));
    }

    public static void onPageEnd(String page) {
        onEvent(null, "page_end", Collections.singletonMap("page", page));
    }

    public static void onProfileSignIn(String userId) {
        onEvent(null, "sign_in", Collections.singletonMap("userid", userId));
    }

    public static void onKillProcess(Context context) {
    }
}
