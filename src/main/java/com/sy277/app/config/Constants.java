/*
 * Defines event keys whose values equal their constant names, so two keys stay distinct as long as
 * their names differ.
 */
package com.sy277.app.config;

/** Keys of the events pages watch. */
public class Constants {
    public static final String EVENT_KEY_BROWSER_SHARE_CALLBACK = "EVENT_KEY_BROWSER_SHARE_CALLBACK";
    public static final String EVENT_KEY_RANK_LIST_STATE = "EVENT_KEY_RANK_LIST_STATE";
    public static final String EVENT_KEY_MY_COUPONS_STATE = "EVENT_KEY_MY_COUPONS_STATE";
    public static final String EVENT_KEY_INVITE_FRIEND = "EVENT_KEY_INVITE_FRIEND";
}
