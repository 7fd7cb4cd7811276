/*
 * Converts dp to pixels and rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
 */
package com.sy277.app.core.tool.utilcode;

import android.content.Context;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
