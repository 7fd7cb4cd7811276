package com.sy277.app;

import com.sy277.app.core.data.model.game.wx.WxGameVo_;
import com.sy277.v25.data.AccountInfo_;

import io.objectbox.BoxStoreBuilder;

/**
 * The ObjectBox model of the app: every entity that DBUtils opens a box for.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(WxGameVo_.__INSTANCE);
        builder.entity(AccountInfo_.__INSTANCE);
        return builder;
    }
}
