/*
 * Owns one ObjectBox store for the app and hands out typed Box instances for six entity classes.
 * init has to run first. After that, every accessor asks the store for its box again on each call
 * rather than caching it.
 */
package com.sy277.app.db

import android.app.Application

import com.sy277.app.MyObjectBox
import com.sy277.app.core.data.model.game.wx.WxGameVo
import com.sy277.app.db.table.message.MessageVo
import com.sy277.app.db.table.search.SearchGameVo
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo
import com.sy277.v25.data.AccountInfo
import com.sy277.v34.model.ApkInfoVo

import io.objectbox.Box
import io.objectbox.BoxStore

object DBUtils {
    /*
    数据库操作
    */
    lateinit var box: BoxStore
    /**
     * Call this once before any accessor. Until then, box is unset and reading it throws
     * UninitializedPropertyAccessException.
     */
    fun init(app: Application) {
        box = MyObjectBox
            .builder()
            .androidContext(app)
            .build()
    }

    val messageBox: Box<MessageVo>
        get() = box.boxFor(MessageVo::class.java)

    fun getSearchBox(): Box<SearchGameVo> {
        return box.boxFor(SearchGameVo::class.java)
    }

    fun getAccountBox(): Box<AccountInfo> {
        return box.boxFor(AccountInfo::class.java)
    }

    fun getCloudHistoryBox(): Box<HistoryCloudGameVo> {
        return box.boxFor(HistoryCloudGameVo::class.java)
    }

    fun getApkInfoBox(): Box<ApkInfoVo> {
        return box.boxFor(ApkInfoVo::class.java)
    }

    fun getWxBox(): Box<WxGameVo> {
        return box.boxFor(WxGameVo::class.java)
    }

}
