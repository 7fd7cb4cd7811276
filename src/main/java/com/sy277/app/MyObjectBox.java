/*
 * Registers each entity's generated model with a new BoxStoreBuilder, which the caller configures
 * further and builds into the store.
 */
package com.sy277.app;

import com.sy277.app.core.data.model.game.wx.WxGameVo_;
import com.sy277.v25.data.AccountInfo_;
import com.sy277.app.db.table.message.MessageVo_;
import com.sy277.app.db.table.search.SearchGameVo_;
import com.sy277.v24.ApkInfoModel_;
import com.sy277.v24.NoSplitApkModel_;
import com.sy277.v34.model.ApkInfoVo_;
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo_;

import io.objectbox.BoxStoreBuilder;

/**
 * The ObjectBox model of the app: every entity that DBUtils opens a box for.
 */
public class MyObjectBox {

    /**
     * Returns a fresh builder on each call; an entity left out here is not part of the store's
     * model, so no box can be opened for it.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(WxGameVo_.__INSTANCE);
        builder.entity(AccountInfo_.__INSTANCE);
        builder.entity(MessageVo_.__INSTANCE);
        builder.entity(SearchGameVo_.__INSTANCE);
        builder.entity(ApkInfoVo_.__INSTANCE);
        builder.entity(NoSplitApkModel_.__INSTANCE);
        builder.entity(ApkInfoModel_.__INSTANCE);
        builder.entity(HistoryCloudGameVo_.__INSTANCE);
        return builder;
    }
}
