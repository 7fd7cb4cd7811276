/*
 * Stores account, password and type in the account database, then passes the account to
 * saveLoggedAccount on the user model.
 */
package com.sy277.app2.jp.auth

import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.model.UserInfoModel
import com.sy277.v25.data.AccountDBHelper

/**
 * 持久化登录账号。
 */
internal fun saveSignInAccount(tmp: UserAuthTemp) {
    AccountDBHelper().save(tmp.account, tmp.password, tmp.type)
    UserInfoModel.instance.saveLoggedAccount(tmp.account)
}
