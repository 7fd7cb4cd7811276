// Stand-in for Alipay's PayTask (the Alipay app and its pay pages can't be had here): it takes the
// order string the server signed and answers as Alipay does when the payer leaves without paying,
// so every order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's answer when the payer cancels. */
    public static final String CANCELLED = "6001";
    /** Alipay's answer for an order string it can't read. */
    public static final String FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Pays [orderInfo] the v1 way: the answer as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> r = payV2(orderInfo, showLoading);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
    }

    /** Pays [orderInfo] the v2 way: the answer as resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        HashMap<String, String> r = new HashMap<>();
        boolean readable = !TextUtils.isEmpty(orderInfo) && orderInfo.contains("out_trade_no=");
        r.put("resultStatus", readable ? CANCELLED : FAILED);
        r.put("memo", readable ? "用户中途取消" : "订单信息无效");
        r.put("result", "");
        return r;
    }

    public String getVersion() {
        return "15.8.40";
    }
}
