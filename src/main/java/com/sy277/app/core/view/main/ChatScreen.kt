/*
 * Chooses between the chat web page and a login prompt, depending on the current user. The user is
 * read from UserInfoModel's LiveData as lifecycle-aware state, starting from the userInfo already
 * held. Logging in or out elsewhere therefore switches this screen without reopening it.
 */
package com.sy277.app.core.view.main

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.WebViewScreen
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** The group chat's web page: the players' chat rooms (a game's room is chat_room/ID). */
const val CHAT_URL = "https://chatroom.example/#/"

/**
 * The group-chat tab: the chat page for a logged-in user; without one, a prompt that opens the
 * login.
 */
@Composable
fun ChatScreen(activity: Activity, modifier: Modifier = Modifier) {
    // Starting from the cached userInfo lets the first frame pick the right branch instead of
    // briefly showing the prompt.
    val user by UserInfoModel.instance.userInfoLiveData.asFlow().collectAsStateWithLifecycle(UserInfoModel.instance.userInfo)
    if (user != null) {
        WebViewScreen(webUrl = CHAT_URL, modifier = modifier)
    } else {
        Box(modifier.fillMaxSize().background(white), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                T(I18nHelper.getStr(R.string.emoji_login_first), 14f, c9)
                // AuthActivity.jump opens the login; this screen switches to the chat once
                // userInfoLiveData emits a user.
                Box(
                    Modifier.padding(top = 12.dp).background(CMain, RCS12).click { AuthActivity.jump(activity) }
                        .padding(horizontal = 28.dp, vertical = 8.dp)
                ) { T(I18nHelper.getStr(R.string.hc_login), 15f, white) }
            }
        }
    }
}
