/*
 * A single shared instance checks that the WeChat app is installed and then passes the order to an
 * AbstractWxPay, which does the plug-in checks and the launch.
 */
package com.sy277.app.core.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.Toaster;
import com.sy277.app.core.tool.AppUtil;

import lib.core.R;

/**
 * 描述：获取微信支付唯一实例
 */

public class WeChatPayInstance {

	private static WeChatPayInstance mMethod = null;

	private WeChatPayInstance(){}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static WeChatPayInstance getInstance(){
		if(mMethod == null){
			mMethod = new WeChatPayInstance();
		}
		return mMethod;
	}

	// activity传activity.this
	// out_trade_no 订单号
    public void startPay(Activity context, String out_trade_no, String wx_url){
        // Uses the AbstractWxPay that ZqhyWXpay.getWxpay returns for this activity.
        startPay2(context, ZqhyWXpay.getWxpay(context), out_trade_no, wx_url);
    }

    public void startPay2(Activity context, AbstractWxPay wxPay, String out_trade_no, String wx_url){
        if(!isWeixinAvailable(context)){
            Toaster.show(context.getString(R.string.core_wechat_not_installed));
            return;
        }
        // A null pay object ends the call without a message.
        if(null == wxPay){
            return;
        }
        // The order number becomes Start's extraData, which is sent under the "out_trade_no"
        // extra.
        wxPay.Start(out_trade_no, wx_url);
    }

	private boolean isWeixinAvailable(Context activity) {
        return AppUtil.isAppAvailable(activity, "com.tencent.mm");
	}
}
