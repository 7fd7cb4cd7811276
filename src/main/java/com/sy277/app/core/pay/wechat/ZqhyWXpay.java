package com.sy277.app.core.pay.wechat;

import android.app.Activity;

/**
 * The WeChat pay plug-in: an app of its own that pays through WeChat and answers the app by
 * broadcast (WxPayReceiver). Its APK ships in the assets and is installed when missing or old.
 */
public class ZqhyWXpay extends AbstractWxPay {
    public static final String PLUGIN_PACKAGE = "com.zqhy.wxpay";
    public static final String PLUGIN_FILE = "zqhy_wxpay.apk";

    private ZqhyWXpay(Activity context) {
        super(context, PLUGIN_PACKAGE);
    }

    public static AbstractWxPay getWxpay(Activity context) {
        return new ZqhyWXpay(context);
    }

    @Override
    String getPlugInFileName() {
        return PLUGIN_FILE;
    }
}
