// Stand-in for Toaster's ToastStrategy (Toaster is not served): shows each toast on the main thread, one after another.
package com.hjq.toast;

import android.app.Application;

public class ToastStrategy {
    public static final int SHOW_STRATEGY_TYPE_IMMEDIATELY = 0;
    public static final int SHOW_STRATEGY_TYPE_QUEUE = 1;

    final Application application;
    final int showStrategyType;

    public ToastStrategy(Application application, int showStrategyType) {
        this.application = application;
        this.showStrategyType = showStrategyType;
    }
}
