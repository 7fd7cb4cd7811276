package com.sy277.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sy277.app.core.ui.eventbus.EventCenter;
import com.sy277.app.core.ui.eventbus.WxPayCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the WeChat pay plug-in's answer and posts it on EventBus as a WxPayCallBack, for the
 * pay page that is open.
 */
public class WxPayReceiver extends BroadcastReceiver {
    public static final int WXPAY_EVENT_CODE = 20060;
    public static final String ACTION_WXPAY_RESULT = "com.sy277.app.WXPAY_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_WXPAY_RESULT.equals(intent.getAction())) {
            return;
        }
        WxPayCallBack callBack = new WxPayCallBack(intent.getStringExtra("return_code"), intent.getStringExtra("return_msg"));
        EventBus.getDefault().post(new EventCenter<>(WXPAY_EVENT_CODE, null, callBack));
    }
}
