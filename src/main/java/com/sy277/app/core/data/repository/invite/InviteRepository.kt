/*
 * Builds a key-sorted parameter map naming an invite API action, then passes it with the caller's
 * callback to the inherited launchWithParser.
 */
package com.sy277.app.core.data.repository.invite

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.invite.InviteShareData
import com.sy277.app.core.data.model.share.InviteDataKt
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/**
 * 邀请码/分享
 */
class InviteRepository : BaseRepository() {

    fun getShareData(cb: OnCallback<InviteDataKt>) {
        // A TreeMap keeps its keys sorted, so iteration order does not depend on insertion order.
        val params = TreeMap<String, String>().apply {
            put("api", "user_invite_page")
        }
        launchWithParser(params, cb)
    }

    fun addInviteShare(type: Int, cb: OnCallback<InviteShareData>) {
        val params = TreeMap<String, String>().apply {
            put("api", "add_invite")
            // The type is sent as its decimal text, so 3 becomes "3".
            put("type", type.toString())
        }
        launchWithParser(params, cb)
    }
}
