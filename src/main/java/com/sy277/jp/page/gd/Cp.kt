/*
 * Draws the game-information block of a detail page from one DetailCpVo. It shows a title, the
 * developer and age lines, and the record number when present. Below come tappable links, each
 * opening a URL from the item in BrowserActivity.
 */
package com.sy277.jp.page.gd

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app1.model.game.DetailCpVo
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.CMain
import com.sy277.jp.black1
import com.sy277.jp.c8
import com.sy277.jp.ext.click
import com.sy277.jp.white

/**
 * 游戏信息: the developer, age rating and record number, with links to the game's privacy policy
 * and permissions.
 */
@Composable
fun DetailCP(act: Activity, item: DetailCpVo) {
    // The bottom padding is applied after the horizontal padding, giving 12dp at the sides and
    // 13dp below, inside the white background.
    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp)
    ) {
        T6(I18nHelper.getStr(R.string.detail_cp_title), 16f, black1)
        Space(8)
        T(I18nHelper.getStr1(R.string.detail_cp_dev, item.cs), 12f, c8)
        T(I18nHelper.getStr1(R.string.detail_cp_age, item.age), 12f, c8)
        // A blank record number drops the line entirely instead of showing an empty label.
        if (item.bei.isNotBlank()) T(I18nHelper.getStr1(R.string.detail_cp_record, item.bei), 12f, c8)
        Row {
            // The 12dp gap sits inside the privacy branch, so when only the permission link exists
            // it starts flush at the left.
            if (item.ysxy.isNotBlank()) {
                // The tap opens the privacy URL held in item.ysxy, with act as the starting
                // activity.
                T(I18nHelper.getStr(R.string.hc_privacy_policy), 12f, CMain, Modifier.click { BrowserActivity.newInstance(act, item.ysxy) })
                Space(w = 12)
            }
            if (item.qx.isNotBlank()) {
                T(I18nHelper.getStr(R.string.detail_cp_permission), 12f, CMain, Modifier.click { BrowserActivity.newInstance(act, item.qx) })
            }
        }
    }
}
