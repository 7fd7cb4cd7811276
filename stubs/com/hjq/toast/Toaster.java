// Stand-in for Toaster (not served): shows the text in an Android Toast with the app's toast layout (its TextView android:id/message), on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.CustomToastStyle;

public final class Toaster {
    private static Application application;
    private static ToastStrategy strategy;
    /**
     * Layout 0 keeps the system toast's own look, whereas Toaster's init gives a styled black
     * toast by default.
     */
    private static CustomToastStyle style = new CustomToastStyle(0, Gravity.BOTTOM, 0, 0);
    private static Toast current;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setView(int layoutId) {
        style = new CustomToastStyle(layoutId, style.gravity, style.xOffset, style.yOffset);
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        style = new CustomToastStyle(style.layoutId, gravity, xOffset, yOffset);
    }

    public static void setStrategy(ToastStrategy toastStrategy) {
        strategy = toastStrategy;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params, Toast.LENGTH_LONG);
    }

    public static void show(ToastParams params) {
        show(params, Toast.LENGTH_SHORT);
    }

    private static void show(ToastParams params, int duration) {
        if (application == null) throw new IllegalStateException("Toaster has not been initialized");
        if (TextUtils.isEmpty(params.text)) return;
        CustomToastStyle s = params.style != null ? params.style : style;
        Runnable show = () -> {
            // Under the queue type this stub only skips the cancel and leaves the order to the
            // system, whereas Toaster shows a new toast only after the current one ends.
            if (current != null && (strategy == null || strategy.showStrategyType == ToastStrategy.SHOW_STRATEGY_TYPE_IMMEDIATELY)) {
                current.cancel();
            }
            Toast toast = Toast.makeText(application, params.text, duration);
            if (s.layoutId != 0) {
                View view = LayoutInflater.from(application).inflate(s.layoutId, null);
                TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
                if (message != null) message.setText(params.text);
                toast.setView(view);
            }
            toast.setGravity(s.gravity, s.xOffset, s.yOffset);
            toast.show();
            current = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
