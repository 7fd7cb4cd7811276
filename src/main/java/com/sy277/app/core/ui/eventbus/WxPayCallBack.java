package com.sy277.app.core.ui.eventbus;

/** The outcome of a WeChat payment: return_code SUCCESS, FAIL or CANCEL, and a message. */
public class WxPayCallBack {
    public String return_code;
    public String return_msg;

    public WxPayCallBack(String return_code, String return_msg) {
        this.return_code = return_code;
        this.return_msg = return_msg;
    }
}
