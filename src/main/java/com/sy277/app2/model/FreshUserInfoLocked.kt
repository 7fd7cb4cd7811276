/*
 * Fetches user info while holding CommonHelper.mutex, so calls here run one at a time. Any
 * non-null result goes to the optional callback on the main dispatcher, still inside the lock.
 */
package com.sy277.app2.model

import com.sy277.app.core.data.model.user.UserInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun freshUserInfoLocked(uid: Int, token: String, cb: ((UserInfoData) -> Any)?) {
    CommonHelper.mutex.withLock {
        val res = CommonHelper.getUserInfoDirect(uid, token)
        res?.let { withContext(Dispatchers.Main) { cb?.invoke(it) } }
    }
}
