/*
 * Stored composable lambdas, each used as the content of a lazy list item, lay out the sign-in
 * rules as four sections: a title item built from a string resource, then an item holding one to
 * three rule texts separated by Space(height = 8).
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space

internal val activityTimeTitleItem: @Composable LazyItemScope.() -> Unit = {
    GameSignRuleTitle(R.string.huodongshijian)
}

internal val activityTimeRuleItem: @Composable LazyItemScope.() -> Unit = {
    GameSignRuleItem(R.string.hdqd_11)
}

/**
 * The leading Space(height = 20) separates this title from the section above it, and the same gap
 * precedes every title except the first one.
 */
internal val requirementsTitleItem: @Composable LazyItemScope.() -> Unit = {
    Space(height = 20)
    GameSignRuleTitle(R.string.huodongyaoqiu)
}

internal val requirementsRuleItems: @Composable LazyItemScope.() -> Unit = {
    GameSignRuleItem(R.string.hdqd_21)
    Space(height = 8)
    GameSignRuleItem(R.string.hdqd_22)
}

internal val giftNoteTitleItem: @Composable LazyItemScope.() -> Unit = {
    Space(height = 20)
    GameSignRuleTitle(R.string.libaoshuoming)
}

internal val giftNoteRuleItems: @Composable LazyItemScope.() -> Unit = {
    GameSignRuleItem(R.string.hdqd_31)
    Space(height = 8)
    GameSignRuleItem(R.string.hdqd_32)
    Space(height = 8)
    GameSignRuleItem(R.string.hdqd_33)
}

internal val noticeTitleItem: @Composable LazyItemScope.() -> Unit = {
    Space(height = 20)
    GameSignRuleTitle(R.string.zhuyishuoming)
}

internal val noticeRuleItems: @Composable LazyItemScope.() -> Unit = {
    GameSignRuleItem(R.string.hdqd_41)
    Space(height = 8)
    GameSignRuleItem(R.string.hdqd_42)
}
