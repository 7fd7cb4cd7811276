/*
 * Runs an Alipay payment through the SDK's PayTask on a new background thread. A Handler then
 * wraps the result in a PayResult and maps its status to one callback method. pay and payV2 differ
 * only in the result form, a String or a Map, which is tagged by message code. The singleton holds
 * one callback field, which each pay call overwrites and which is read when a result arrives.
 */
package com.sy277.app.core.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPayInstance {
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_PAY_V2_FLAG = 2;
    public static final int SDK_CHECK_FLAG = 2;
    private AliPayCallBack aliPayCallBack;

    private static volatile AliPayInstance instance;

    private AliPayInstance() {
    }

    /**
     * Locks on every call, not only on first creation, so concurrent first calls all get the same
     * instance.
     */
    public static AliPayInstance getInstance() {
        synchronized (AliPayInstance.class) {
            if (instance == null) {
                instance = new AliPayInstance();
            }
            return instance;
        }
    }

    /**
     * The SDK call runs on a new thread, and its String result is posted back to mHandler under
     * SDK_PAY_FLAG.
     */
    public void pay(final Activity mContext, final String payInfo, final AliPayCallBack aliPayCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // This is stored before the thread starts so the handler can report to it; a later pay or
        // payV2 call replaces it.
        this.aliPayCallBack = aliPayCallBack;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payV2(final Activity mContext, final String payInfo, final AliPayCallBack aliPayCallBack) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // The Map result is tagged SDK_PAY_V2_FLAG, so the handler builds PayResult from
                // the map form.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_V2_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        this.aliPayCallBack = aliPayCallBack;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs synchronously on the caller's thread and needs no callback.
     */
    public String getAlipayVersion(Activity activity) {
        PayTask alipay = new PayTask(activity);
        return alipay.getVersion();
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that built this singleton, and
     * callbacks run there rather than on the pay thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // A payload that is not a String is skipped, and no callback fires.
                    if (msg.obj instanceof String) {
                        String resultInfo = (String) msg.obj;
                        PayResult payResult = new PayResult(resultInfo);
                        handlerAliPayCallback(payResult);
                    }
                    break;

                case SDK_PAY_V2_FLAG:
                    // Only a HashMap payload is used; any other object is skipped without a
                    // callback.
                    if (msg.obj instanceof HashMap) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> resultInfo = (Map<String, String>) msg.obj;
                        PayResult payResult = new PayResult(resultInfo);
                        handlerAliPayCallback(payResult);
                    }
                    break;
            }
        }

    };

    /**
     * "9000" goes to onSuccess, "8000" to onWait and "6001" to onCancel; any other status,
     * including null, goes to onFailure with the raw value. Each call is skipped when no callback
     * is set.
     */
    private void handlerAliPayCallback(PayResult payResult) {
        payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();
        Log.i("msp", "resultStatus =" + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            if (aliPayCallBack != null) {
                aliPayCallBack.onSuccess();
            }
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Log.i("msp", "支付结果确认中");
            if (aliPayCallBack != null) {
                aliPayCallBack.onWait();
            }
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {//用户取消
                if (aliPayCallBack != null) {
                    aliPayCallBack.onCancel();
                }
            } else {
                if (aliPayCallBack != null) {
                    aliPayCallBack.onFailure(resultStatus);
                }
            }
        }
    }

}
