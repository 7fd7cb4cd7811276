package com.sy277.app.config

/** The WeChat switch the start data sets. */
object WxControlConfig {
    @JvmField
    var wx_control: Int = 0
}
