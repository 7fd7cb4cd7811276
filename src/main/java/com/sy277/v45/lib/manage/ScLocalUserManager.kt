package com.sy277.v45.lib.manage

import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel

/**
 * The user logged in on this device, for the community screens (null when logged out).
 */
object ScLocalUserManager {
    val user: UserInfoData?
        get() = UserInfoModel.getInstance().userInfo
}
