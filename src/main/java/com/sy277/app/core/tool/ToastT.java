/*
 * Wraps the Toaster library with helpers for toasts styled as error, success, info or warning,
 * each placed at the top of the screen, and with plain short and long toasts. Empty or null text
 * is skipped. init must run first: it sets up Toaster and replaces the vertical offset y with a
 * density-based value. The styled helpers read y each time they are called, so any toast shown
 * before init uses 480.
 */
package com.sy277.app.core.tool;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.hjq.toast.ToastParams;
import com.hjq.toast.ToastStrategy;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomToastStyle;

import lib.core.R;

public class ToastT {

    /**
     * Vertical pixel offset from the top for styled toasts. It is 480 until init recomputes it.
     */
    public static int y = 480;

    public static void error(CharSequence text) {
        if ( TextUtils.isEmpty(text)) return;
        ToastParams toastParams = new ToastParams();
        toastParams.text = text;
        toastParams.style = new CustomToastStyle(R.layout.toast_error, Gravity.TOP,0, y);
        Toaster.show(toastParams);
    }

    public static void success(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ToastParams toastParams = new ToastParams();
        toastParams.text = text;
        toastParams.style = new CustomToastStyle(R.layout.toast_success, Gravity.TOP,0, y);
        Toaster.show(toastParams);
    }

    /**
     * Unlike warning(Context,int), this has no guard for a 0 resource id.
     */
    public static void success(Context context,int res) {
        success(context.getResources().getString(res));
    }

    public static void info(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ToastParams toastParams = new ToastParams();
        toastParams.text = text;
        toastParams.style = new CustomToastStyle(R.layout.toast_info, Gravity.TOP,0, y);
        Toaster.show(toastParams);
    }

    /**
     * payInfo and payError reuse the success and error styles.
     */
    public static void payInfo(CharSequence text) {
        success(text);
    }

    public static void payError(CharSequence text) {
        error(text);
    }

    public static void warning(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ToastParams toastParams = new ToastParams();
        toastParams.text = text;
        toastParams.style = new CustomToastStyle(R.layout.toast_warn, Gravity.TOP,0, y);
        Toaster.show(toastParams);
    }

    public static void warning(Context context,int res) {
        // A resource id of 0 is treated as "no message" and shows nothing.
        if(res==0)return;
        warning(context.getResources().getString(res));
    }

    /**
     * Uses Toaster's default view and position set in init, not a per-call style.
     */
    public static void normal(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        Toaster.show(text);
    }

    public static void show(CharSequence text) {
        normal(text);
    }

    public static void showlong(CharSequence text){
        if (TextUtils.isEmpty(text)) return;
        Toaster.showLong(text);
    }

    public static void init(Application application) {
        Toaster.init(application);
        // Converts 200 dp to pixels, and adding 0.5 before truncating rounds to the nearest pixel.
        // For example, a density of 3.0 gives 600.5, which becomes 600.
        y = (int) (application.getResources().getDisplayMetrics().density * 200 + 0.5f);
        Toaster.setView(R.layout.toast_custom_view);
        Toaster.setStrategy(new ToastStrategy(application, 1));
        Toaster.setGravity(Gravity.TOP,0, y);

    }

}
