// Stand-in for Umeng UMLink's MobclickLink (not served): Umeng's link service can't be had, so install parameters are never found.
package com.umeng.umlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobclickLink {

    public static void getInstallParams(Context context, UMLinkListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError("UMLink service not available"));
    }
}
