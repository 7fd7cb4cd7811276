/*
 * Finishes a sign-in by passing the auth to the user model, posting it as auth_login_success, then
 * closing the auth screen.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.event.LiveBus

/**
 * 完成登录：登录用户信息、发送登录成功事件并关闭认证页。
 */
internal suspend fun completeSignIn(auth: UserAuth) {
    UserInfoModel.instance.loginAuth(auth)
    LiveBus.getDefault().postEvent("auth_login_success", auth)
    AuthActivity.close()
}
